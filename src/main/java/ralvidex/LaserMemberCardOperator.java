/*
 * Process-wide facade over ApiUtils for device checks, registration, payment orders and applet
 * personalisation. init must run first, because it creates the ApiUtils that every other method
 * calls through; initUserParams and setBlueToothInterface then configure it. Each call blocks
 * until ApiUtils returns. Methods whose ApiUtils call can throw IOException log the error and
 * return null, or STATUS_CODE_NET_FAIL for requestPersonalApplet.
 */
package ralvidex;

import android.content.Context;

import java.io.IOException;

import ralvidex.apdu.IBluetoothInterface;
import ralvidex.model.ApiUtils;
import ralvidex.model.resp.AppletRespInfo;
import ralvidex.model.resp.BaseRespInfo;
import ralvidex.model.resp.OrderRespInfo;
import ralvidex.utils.LogUtil;

/**
 * 会员卡SDK入口（单例），调用ApiUtils完成服务器请求与安全芯片指令。
 * 各方法同步执行，需在工作线程调用；网络异常时返回null。
 */
public class LaserMemberCardOperator {

    /**
     * requestPersonalApplet网络异常时的结果码（同ApiUtils）
     */
    public static final int STATUS_CODE_NET_FAIL = 4096;

    private static LaserMemberCardOperator instance;

    private ApiUtils mApiUtils;

    private LaserMemberCardOperator() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized LaserMemberCardOperator getInstance() {
        if (instance == null) {
            instance = new LaserMemberCardOperator();
        }
        return instance;
    }

    /**
     * @param deviceType Constant.DEVICE_TYPE_NFC或DEVICE_TYPE_BLUETOOTH
     */
    public void init(Context context, int deviceType) {
        // Calling init again replaces the ApiUtils; this class does not carry settings over from
        // the old one.
        mApiUtils = new ApiUtils(context, deviceType);
    }

    /**
     * 设置用户标识（手机号），并建立网络客户端
     */
    public void initUserParams(String userId) {
        mApiUtils.init(userId);
    }

    public void setBlueToothInterface(IBluetoothInterface bluetoothInterface) {
        mApiUtils.setBlueToothInterface(bluetoothInterface);
    }

    public String getCplc() {
        // These three calls pass the ApiUtils result straight through, with no exception handling
        // here.
        return mApiUtils.requestGetCPLC();
    }

    public String getCardNum(String bizId) {
        return mApiUtils.requestCardNum(bizId);
    }

    public AppletRespInfo requestAppletInfo(String bizId) {
        return mApiUtils.requestAppletInfo(bizId);
    }

    public BaseRespInfo requestVerifyDevice(String cplc) {
        try {
            return mApiUtils.requestVerifyDevice(cplc);
        } catch (IOException e) {
            LogUtil.e("requestVerifyDevice: " + e.getMessage());
            return null;
        }
    }

    public BaseRespInfo requestUserRegister(String userName, String userPhone, String cplc, String bizId) {
        try {
            return mApiUtils.requestUserRegister(userName, userPhone, cplc, bizId);
        } catch (IOException e) {
            LogUtil.e("requestUserRegister: " + e.getMessage());
            return null;
        }
    }

    public OrderRespInfo requestPayOrder(String bizId, int payWay, int productPrice, String productName, String productDesc) {
        try {
            return mApiUtils.requestPayOrder(bizId, payWay, productPrice, productName, productDesc);
        } catch (IOException e) {
            LogUtil.e("requestPayOrder: " + e.getMessage());
            return null;
        }
    }

    public int requestPersonalApplet(String orderId) {
        try {
            return mApiUtils.requestPersonalApplet(orderId);
        } catch (IOException e) {
            LogUtil.e("requestPersonalApplet: " + e.getMessage());
            // An int result cannot be null, so a network failure is reported with this code
            // instead.
            return STATUS_CODE_NET_FAIL;
        }
    }
}
