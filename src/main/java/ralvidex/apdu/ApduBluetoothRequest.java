/*
 * Channel for ApduRequest backed by the IBluetoothInterface set through setBluetoothInterface.
 * Without one, openChannel fails and run reports STATUS_CODE_CHANNEL_FAIL.
 */
package ralvidex.apdu;

/**
 * 经由蓝牙设备（手环）的安全芯片通道收发指令
 */
public class ApduBluetoothRequest extends ApduRequest {

    public ApduBluetoothRequest(ApduResponseHandler handler) {
        super(handler);
    }

    @Override
    protected boolean openChannel() {
        return mBluetoothInterface != null && mBluetoothInterface.openChannel();
    }

    @Override
    protected byte[] transmit(byte[] command) {
        // Reached only after openChannel succeeded, so the interface is set here.
        return mBluetoothInterface.transiveAPDU(command);
    }

    @Override
    protected void closeChannel() {
        if (mBluetoothInterface != null) {
            mBluetoothInterface.closeSEChannel();
        }
    }
}
