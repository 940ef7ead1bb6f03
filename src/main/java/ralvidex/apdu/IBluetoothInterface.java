/*
 * Secure-element channel on a Bluetooth device, used by ApduBluetoothRequest in open, transmit,
 * close order.
 */
package ralvidex.apdu;

/**
 * 蓝牙设备上安全芯片的通道：打开通道、收发APDU、关闭通道
 */
public interface IBluetoothInterface {

    boolean openChannel();

    /**
     * 返回完整响应（数据+状态字），失败时返回null
     */
    byte[] transiveAPDU(byte[] cmdAPDU);

    void closeSEChannel();
}
