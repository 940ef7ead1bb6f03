/*
 * Builds the JSON bodies for ApiUtils' server calls. Each builder creates a request object, fills
 * the common client, device and user fields through fillBaseInfo, sets its own fields and
 * serializes the object with a new Gson. The builders are protected static, so callers in this
 * package such as ApiUtils use them directly.
 */
package ralvidex.model;

import com.google.gson.Gson;

import java.util.List;

import ralvidex.common.Constant;
import ralvidex.model.req.BaseReqInfo;
import ralvidex.model.req.CheckDeviceReqInfo;
import ralvidex.model.req.NotifyResultReqInfo;
import ralvidex.model.req.OrderReqInfo;
import ralvidex.model.req.PersonalAppletReqInfo;
import ralvidex.model.req.QueryAppletReqInfo;
import ralvidex.model.req.QueryOrderStatusReqInfo;
import ralvidex.model.req.Rapdu;
import ralvidex.model.req.UserRegisterReqInfo;

/**
 * JSON格式转换工具类
 */

public class JsonUtils {

    /**
     * fillBaseInfo sends whatever value was last assigned here; while it is null, Gson's default
     * settings leave it out of the JSON.
     */
    public static String userId;

    /**
     * Starts as DEVICE_TYPE_NFC and is the device type fillBaseInfo writes, whatever type ApiUtils
     * was built with.
     */
    private static int deviceType = Constant.DEVICE_TYPE_NFC;

    /**
     * Written as clientType into every body by fillBaseInfo.
     */
    private static int clientType = 1;

    /**
     * The private constructor leaves only the static builders in use.
     */
    private JsonUtils() {

    }

    /**
     * 根据bizId获取应用详细信息
     *
     * @param bizId
     * @return
     */
    protected static String getAppletInfoReqBody(String bizId) {

        // Like every builder here, this fills the shared fields first and then the call-specific
        // ones before serializing.
        QueryAppletReqInfo appletReqInfo = new QueryAppletReqInfo();

        fillBaseInfo(appletReqInfo);

        appletReqInfo.setBizId(bizId);

        Gson gson = new Gson();
        return gson.toJson(appletReqInfo);
    }

    /**
     * 验证设备是否包含SE，是否为持卡人签名设备
     *
     * @param cplc
     * @return
     */
    protected static String getVerifyDeviceReqBody(String cplc) {

        CheckDeviceReqInfo checkDeviceReqInfo = new CheckDeviceReqInfo();

        fillBaseInfo(checkDeviceReqInfo);

        checkDeviceReqInfo.setCplc(cplc);
        Gson gson = new Gson();
        return gson.toJson(checkDeviceReqInfo);
    }

    /**
     * 用户注册
     *
     * @param userName
     * @param userPhone
     * @param cplc
     * @param bizId
     * @return
     */
    protected static String getUserRegisterReqBody(String userName, String userPhone, String cplc, String bizId) {
        UserRegisterReqInfo userRegisterReqInfo = new UserRegisterReqInfo();
        fillBaseInfo(userRegisterReqInfo);
        userRegisterReqInfo.setBizId(bizId);
        userRegisterReqInfo.setUserName(userName);
        userRegisterReqInfo.setUserPhone(userPhone);
        userRegisterReqInfo.setCplc(cplc);
        Gson gson = new Gson();
        return gson.toJson(userRegisterReqInfo);
    }

    /**
     * 创建订单
     *
     * @param bizId
     * @param payWay
     * @param productPrice
     * @param productName
     * @param productDesc
     * @return
     */
    protected static String getPayOrderReqBody(String bizId, int payWay, int productPrice, String productName, String productDesc) {
        OrderReqInfo orderReqInfo = new OrderReqInfo();
        fillBaseInfo(orderReqInfo);
        orderReqInfo.setBizId(bizId);
        orderReqInfo.setPayWay(payWay);
        orderReqInfo.setProductPrice(productPrice);
        orderReqInfo.setProductName(productName);
        orderReqInfo.setProductDesc(productDesc);
        Gson gson = new Gson();
        return gson.toJson(orderReqInfo);
    }

    /**
     * 请求安装个人化应用
     *
     * @param orderId
     * @return
     */
    protected static String personalAppletReqBody(String orderId) {

        PersonalAppletReqInfo personalAppletReqInfo = new PersonalAppletReqInfo();

        fillBaseInfo(personalAppletReqInfo);

        personalAppletReqInfo.setOrderId(orderId);
        Gson gson = new Gson();
        return gson.toJson(personalAppletReqInfo);
    }

    /**
     * 查询订单状态，是否可以支付
     *
     * @param orderId
     * @return
     */
    protected static String queryOrderStatusReqBody(String orderId) {

        QueryOrderStatusReqInfo queryOrderStatusReqInfo = new QueryOrderStatusReqInfo();

        fillBaseInfo(queryOrderStatusReqInfo);

        queryOrderStatusReqInfo.setOrderId(orderId);

        Gson gson = new Gson();
        return gson.toJson(queryOrderStatusReqInfo);
    }

    /**
     * 通知服务器执行结果
     *
     * @param taskSeqNum
     * @param rapduList
     * @return
     */
    protected static String notifyResultReqBody(String taskSeqNum, List<Rapdu> rapduList) {
        // When the server flag is 2, rapduList may already have been cut to its last element by
        // requestNotifyResult.
        NotifyResultReqInfo notifyResultReqInfo = new NotifyResultReqInfo();

        fillBaseInfo(notifyResultReqInfo);

        notifyResultReqInfo.setTaskSeqNum(taskSeqNum);
        notifyResultReqInfo.setRapdus(rapduList);

        Gson gson = new Gson();
        return gson.toJson(notifyResultReqInfo);
    }

    /**
     * 填充网络请求公共字段
     *
     * @param baseReqInfo
     */
    private static void fillBaseInfo(BaseReqInfo baseReqInfo) {
        baseReqInfo.setClientId(ApiUtils.clientId);
        baseReqInfo.setClientType(clientType);
        baseReqInfo.setClientVersion(ApiUtils.clientVersion);
        baseReqInfo.setDeviceModel(ApiUtils.deviceModel);
        baseReqInfo.setDeviceOsVersion(ApiUtils.deviceOsVersion);
        baseReqInfo.setDeviceType(deviceType);
        baseReqInfo.setUserId(userId);
    }

}
