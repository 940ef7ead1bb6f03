/*
 * Integer codes for environments (1 and 2), device transports (1 NFC, 2 Bluetooth) and payment
 * channels (1 to 3); ApiUtils.setDeviceType picks its APDU transport from the device codes.
 */
package ralvidex.common;

public class Constant {

    /**
     * 正式环境
     */
    public static final int ENV_PRODUCT = 1;

    /**
     * 测试环境
     */
    public static final int ENV_BETA = 2;

    /**
     * 设备类型（1.手机nfc，2.蓝牙）
     */
    public static final int DEVICE_TYPE_NFC = 1;

    public static final int DEVICE_TYPE_BLUETOOTH = 2;

    /**
     * 银联
     */
    public static final int CHANNEL_UNIONPAY = 1;

    /**
     * 支付宝
     */
    public static final int CHANNEL_ALIPAY = 2;

    /**
     * 微信
     */
    public static final int CHANNEL_WECHAT = 3;
}
