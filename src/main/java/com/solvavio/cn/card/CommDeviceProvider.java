/*
 * Adapts a CommDeviceManager to the card library's Bluetooth interface, so each channel open,
 * command exchange and close the library asks for is passed straight to the manager given at
 * construction.
 */
package com.solvavio.cn.card;

import ralvidex.apdu.IBluetoothInterface;

public class CommDeviceProvider implements IBluetoothInterface {

    private CommDeviceManager commDeviceManager;

    public CommDeviceProvider(CommDeviceManager commDeviceManager) {
        this.commDeviceManager = commDeviceManager;
    }

    @Override
    public boolean openChannel() {
        return commDeviceManager.openSEChannel();
    }

    @Override
    public byte[] transiveAPDU(byte[] cmdAPDU) {
        return commDeviceManager.transiveAPDU(cmdAPDU);
    }

    @Override
    public void closeSEChannel() {
        commDeviceManager.closeSEChannel();
    }
}
