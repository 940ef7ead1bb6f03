/*
 * Runs a card provisioning flow that talks to a remote server and to a secure element reached over
 * NFC or Bluetooth. Each request method builds its JSON body with JsonUtils, posts it through the
 * client made in init, and maps the reply with Gson. Both local command lists and server-sent ones
 * run through mApduRequest, whose handler stores resultCode and rapduList. After each server batch
 * succeeds, requestNotifyResult reports the responses and passes the reply back to sendToSe, which
 * repeats until the server sets the finish flag or returns a nonzero status.
 */
package ralvidex.model;

import android.content.Context;

import com.google.gson.Gson;
import com.solvavio.cn.net.OkHttpClientUtils;
import com.solvavio.cn.util.Comm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ralvidex.apdu.ApduBluetoothRequest;
import ralvidex.apdu.ApduRequest;
import ralvidex.apdu.ApduResponseHandler;
import ralvidex.apdu.IBluetoothInterface;
import ralvidex.apdu.NfcApduRequest;
import ralvidex.common.Constant;
import ralvidex.model.req.Rapdu;
import ralvidex.model.resp.AppletRespInfo;
import ralvidex.model.resp.BaseRespInfo;
import ralvidex.model.resp.Capdu;
import ralvidex.model.resp.OrderRespInfo;
import ralvidex.model.resp.OrderStatusRespInfo;
import ralvidex.model.resp.PersonalAppletRespInfo;
import ralvidex.utils.AppUtil;
import ralvidex.utils.LogUtil;
import ralvidex.utils.PhoneUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiUtils {

    private Gson mGson;

    private OkHttpClientUtils httpClient;

    /**
     * These four fields are static, so every instance shares them and the last constructor's
     * values are what JsonUtils.fillBaseInfo writes into every request body.
     */
    protected static String deviceModel = "";

    protected static String deviceOsVersion = "";

    protected static String clientVersion;

    protected static String clientId;

    // 返回数据
    private List<Rapdu> rapduList;
    /**
     * Outcome of the last APDU run, where 0 means success; set by the handler callbacks, by
     * sendToSe from the server status, or to the fallback codes below.
     */
    private int resultCode;

    /**
     * Fallback codes are sent back as hex strings, so 4096 appears as "1000" and 4097 as "1001".
     */
    private int STATUS_CODE_NET_FAIL = 4096;

    private int STATUS_CODE_CLIENT_ERROR = 4097;


    protected static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private ApduRequest mApduRequest;

    private int REQUEST_CPLC = 1;
    private int mRequestType;

    /**
     * 保存返回数据，进入本地如果执行，就不再请求服务器
     */
    private boolean isLocalData = false;
    /**
     * Task sequence number of the last server batch, sent back with that batch's responses in
     * requestNotifyResult.
     */
    private String mTaskSeqNum = null;
    /**
     * Flag from the last server batch: 2 makes requestNotifyResult report only the last response,
     * and resetParams returns it to -1.
     */
    private int mRapduRespFlag = -1;


    /**
     * Field initializers, including mApduResponseHandler, run before this body, so setDeviceType
     * hands the transport a non-null handler.
     */
    public ApiUtils(Context context, int deviceType) {
        setDeviceType(deviceType);
        deviceModel = PhoneUtil.getDeviceModel();
        deviceOsVersion = PhoneUtil.getSystemVersion();
        clientVersion = AppUtil.getVersionName(context);
        clientId = AppUtil.getPackname(context);
        mGson = new Gson();
    }

    /**
     * Must run before any request method, because they all post through httpClient and it is only
     * assigned here.
     */
    public void init(String userId) {
        httpClient = OkHttpClientUtils.getOkClient(userId);
    }

    /**
     * Forwards to the current transport, so setDeviceType must have created one; an unrecognised
     * device type leaves it null when set from the constructor.
     */
    public void setBlueToothInterface(IBluetoothInterface blueToothInteface) {
        mApduRequest.setBluetoothInterface(blueToothInteface);
    }

    /**
     * Both transports report to the same handler. A value other than NFC or Bluetooth keeps the
     * previous transport.
     */
    public void setDeviceType(int deviceType) {
        switch (deviceType) {
            case Constant.DEVICE_TYPE_NFC:
                mApduRequest = new NfcApduRequest(mApduResponseHandler);
                break;
            case Constant.DEVICE_TYPE_BLUETOOTH:
                mApduRequest = new ApduBluetoothRequest(mApduResponseHandler);
                break;
        }
    }

    /**
     * 请求卡片cplc值
     *
     * @return
     */
    public String requestGetCPLC() {

        // Marks the run as local, so onSuccess stores the responses without reporting them to the
        // server.
        isLocalData = true;
        mRequestType = REQUEST_CPLC;

        // 构造APDU指令
        String[] apduCommands = new String[]{"00A4040007A0000001510000", "80CA9F7F00"};
        // Commands are numbered from 0 in order, and each is paired with the string 9000.
        List<Capdu> capdus = new ArrayList<>();
        for (int i = 0; i < apduCommands.length; i++) {
            Capdu capdu = new Capdu(i, apduCommands[i], "9000");
            capdus.add(capdu);
        }

        mApduRequest.setCapduList(capdus);
        mApduRequest.run();

        // Returns null unless the handler stored code 0 and one response per command; the value
        // comes from the last response.
        String cplc = null;
        if (resultCode == 0 && rapduList != null && rapduList.size() == capdus.size()) {
            Rapdu rapdu = rapduList.get(rapduList.size() - 1);
            cplc = rapdu.getRapdu();
            // For a response starting 9F7F2A…, the length byte 0x2A = 42 bytes gives 84 hex chars,
            // so substring(6, 90) keeps just the value; any other response is returned whole.
            if (cplc.startsWith("9f7f") || cplc.startsWith("9F7F")) {
                int len = Integer.parseInt(cplc.substring(4, 6), 16) * 2;
                cplc = cplc.substring(6, 6 + len);
            }
        }
        return cplc;
    }

    /**
     * 根据bizId获取应用详细信息
     *
     * @param bizId
     * @return
     */
    public AppletRespInfo requestAppletInfo(String bizId) {

        String appletInfoReqBody = JsonUtils.getAppletInfoReqBody(bizId);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, appletInfoReqBody);

        // A non-200 reply leaves this null, while an IOException produces a fallback object with
        // status "1000".
        AppletRespInfo appletRespInfo = null;
        try {
            Response response = httpClient.requestPost(Comm.URL_REQUEST_GET_APPLETINFO, requestBody);
            int responseCode = response.code();
            LogUtil.e("code:" + responseCode);
            if (responseCode == 200) {
                String body = response.body().string();
                appletRespInfo = mGson.fromJson(body, AppletRespInfo.class);
            }

        } catch (IOException e) {
            e.printStackTrace();

            appletRespInfo = new AppletRespInfo();
            appletRespInfo.setStatus(Integer.toString(STATUS_CODE_NET_FAIL, 16));
            appletRespInfo.setDesc("网络请求失败");
        }

        return appletRespInfo;
    }

    /**
     * 验证设备是否包含SE，是否为持卡人签名设备
     *
     * @param cplc
     * @return
     * @throws IOException
     */
    public BaseRespInfo requestVerifyDevice(String cplc) throws IOException {

        String VerifyDeviceReqBody = JsonUtils.getVerifyDeviceReqBody(cplc);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, VerifyDeviceReqBody);

        // Uses the requestPost overload that also takes a name/value pair, here cplc. Unlike
        // requestAppletInfo, an IOException propagates to the caller.
        Response response = httpClient.requestPost("cplc", cplc, Comm.URL_REQUEST_GET_VERIFY_DEVICE, requestBody);
        int responseCode = response.code();
        LogUtil.e("code:" + responseCode);
        BaseRespInfo baseRespInfo;
        // Any non-200 code yields a synthetic response with status "1000".
        if (responseCode == 200) {
            String body = response.body().string();
            baseRespInfo = mGson.fromJson(body, BaseRespInfo.class);
        } else {
            baseRespInfo = new BaseRespInfo();
            baseRespInfo.setStatus(Integer.toString(STATUS_CODE_NET_FAIL, 16));
            baseRespInfo.setDesc("网络请求失败");
        }
        return baseRespInfo;
    }

    /**
     * 用户注册
     *
     * @param userName
     * @param userPhone
     * @param cplc
     * @param bizId
     * @return
     * @throws IOException
     */
    public BaseRespInfo requestUserRegister(String userName, String userPhone, String cplc, String bizId) throws IOException {
        String userRegisterReqBody = JsonUtils.getUserRegisterReqBody(userName, userPhone, cplc, bizId);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, userRegisterReqBody);

        Response response = httpClient.requestPost("cplc", cplc, Comm.URL_REQUEST_GET_USER_REGISTER, requestBody);
        int responseCode = response.code();
        LogUtil.e("code:" + responseCode);
        BaseRespInfo baseRespInfo;
        if (responseCode == 200) {
            String body = response.body().string();
            baseRespInfo = mGson.fromJson(body, BaseRespInfo.class);
        } else {
            baseRespInfo = new BaseRespInfo();
            baseRespInfo.setStatus(Integer.toString(STATUS_CODE_NET_FAIL, 16));
            baseRespInfo.setDesc("网络请求失败");
        }
        return baseRespInfo;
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
     * @throws IOException
     */
    public OrderRespInfo requestPayOrder(String bizId, int payWay, int productPrice, String productName, String productDesc) throws IOException {

        String orderReqBody = JsonUtils.getPayOrderReqBody(bizId, payWay, productPrice, productName, productDesc);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, orderReqBody);
        Response response;
        OrderRespInfo respInfo;
        // Only the POST is guarded: an IOException gives status "1000" and any other exception
        // "1001". Reading the body below can still throw IOException to the caller.
        try {
            response = httpClient.requestPost(Comm.URL_REQUEST_GET_PAYINFO, requestBody);
            int responseCode = response.code();
            LogUtil.e("code:" + responseCode);
            if (responseCode != 200) {
                respInfo = new OrderRespInfo();
                respInfo.setStatus(Integer.toString(STATUS_CODE_NET_FAIL, 16));
                respInfo.setDesc("网络请求失败");
                return respInfo;
            }
        } catch (IOException e) {
            LogUtil.e("IOException:" + e.getMessage());
            respInfo = new OrderRespInfo();
            respInfo.setDesc("服务器连接失败");
            respInfo.setStatus(Integer.toString(STATUS_CODE_NET_FAIL, 16));
            return respInfo;
        } catch (Exception e) {
            LogUtil.e("Exception:" + e.getMessage());
            respInfo = new OrderRespInfo();
            respInfo.setDesc("服务器连接失败");
            respInfo.setStatus(Integer.toString(STATUS_CODE_CLIENT_ERROR, 16));
            return respInfo;
        }

        String body = response.body().string();
        respInfo = mGson.fromJson(body, OrderRespInfo.class);
        return respInfo;
    }

    /**
     * 查询订单状态，是否可以支付
     *
     * @param orderId
     * @return
     * @throws IOException
     */
    public OrderStatusRespInfo requestOrderStatus(String orderId) throws IOException {

        String queryOrderStatusReqBody = JsonUtils.queryOrderStatusReqBody(orderId);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, queryOrderStatusReqBody);

        OrderStatusRespInfo respInfo;

        // An IOException from the POST propagates, and a non-200 code yields status "1000".
        Response response = httpClient.requestPost(Comm.URL_REQUEST_GET_ORDER_STATUS, requestBody);
        int responseCode = response.code();
        LogUtil.e("code:" + responseCode);
        if (responseCode == 200) {
            String body = response.body().string();
            respInfo = mGson.fromJson(body, OrderStatusRespInfo.class);
        } else {
            respInfo = new OrderStatusRespInfo();
            respInfo.setStatus(Integer.toString(STATUS_CODE_NET_FAIL, 16));
            respInfo.setDesc("网络请求失败");
        }

        return respInfo;
    }

    /**
     * 请求安装个人化应用，并将下发的指令发送到SE
     *
     * @param orderId
     * @return
     * @throws IOException
     */
    public int requestPersonalApplet(String orderId) throws IOException {
        // Clears the local flag so that the handler reports the responses of the server's commands
        // back to it.
        isLocalData = false;

        String personalAppletReqBody = JsonUtils.personalAppletReqBody(orderId);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, personalAppletReqBody);

        Response response = httpClient.requestPost(Comm.URL_REQUEST_APPLET_INSTALL, requestBody);
        int responseCode = response.code();
        LogUtil.e("code:" + responseCode);
        PersonalAppletRespInfo respInfo;
        if (responseCode == 200) {
            String body = response.body().string();
            respInfo = mGson.fromJson(body, PersonalAppletRespInfo.class);

            // resultCode below is whatever the handler and any nested notify rounds have stored by
            // the time sendToSe returns.
            sendToSe(respInfo);
        } else {
            resultCode = STATUS_CODE_NET_FAIL;
        }
        LogUtil.e("resultCode:" + resultCode);
        return resultCode;
    }

    /**
     * 通知服务器执行结果
     *
     * @param taskSeqNum
     * @param rapduList
     * @throws IOException
     */
    public void requestNotifyResult(String taskSeqNum, List<Rapdu> rapduList) throws IOException {

        isLocalData = false;

        // 标志为2时只上报最后一条rapdu
        if (mRapduRespFlag == 2) {
            Rapdu rapdu = rapduList.get(rapduList.size() - 1);
            rapduList.clear();
            rapduList.add(rapdu);
        }

        String notifyResultReqBody = JsonUtils.notifyResultReqBody(taskSeqNum, rapduList);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, notifyResultReqBody);

        Response response = httpClient.requestPost(Comm.URL_REQUEST_NOTIFY_RESULT, requestBody);
        int responseCode = response.code();
        LogUtil.e("code:" + responseCode);

        if (responseCode == 200) {
            String body = response.body().string();
            PersonalAppletRespInfo respInfo = mGson.fromJson(body, PersonalAppletRespInfo.class);
            // The reply is handled like the install reply: a new batch starts the next round, and
            // finishFlag 1 ends the rounds with resultCode 0.
            sendToSe(respInfo);

        } else {
            resultCode = STATUS_CODE_NET_FAIL;
        }
    }

    /**
     * 指令发送控制，发送指令，接收返回值，设置服务，返回StatusCode给服务器
     *
     * @param respInfo
     */
    private void sendToSe(PersonalAppletRespInfo respInfo) {
        // 如果执行成功，继续发送指令
        if (respInfo != null && Integer.parseInt(respInfo.getStatus(), 16) == 0) {
            // Finish flag 1 ends the sequence successfully without sending any commands.
            if (respInfo.getFinishFlag() == 1) {
                resultCode = 0;
            }else {

                // Stored before run(), because onSuccess reads mTaskSeqNum and mRapduRespFlag when
                // it reports this batch.
                mTaskSeqNum = respInfo.getTaskSeqNum();

                List<Capdu> responseCapdus = respInfo.getCapdus();

                // 这里控制返回rapdu的生成
                mRapduRespFlag = respInfo.getRapduRespFlag();

                // 发送指令
                mApduRequest.setCapduList(responseCapdus);
                mApduRequest.run();

            }
        } else {
            // A null reply becomes 4097; otherwise the server's hex status becomes resultCode, for
            // example "1A" → 26.
            resultCode = respInfo == null ? STATUS_CODE_CLIENT_ERROR : Integer.parseInt(respInfo.getStatus(), 16);
        }
    }

    /**
     * Clears per-task flags after a failure or after a report to the server; mTaskSeqNum is kept.
     */
    private void resetParams() {
        mRapduRespFlag = -1;
        isLocalData = false;
    }

    /**
     * Shared by both transports. It stores outcomes in fields instead of returning them, and for
     * non-local runs it chains into requestNotifyResult.
     */
    private ApduResponseHandler mApduResponseHandler = new ApduResponseHandler() {

        @Override
        public void onFailure(int statusCode, Error error) {
            // onFailure does not report to the server; it only records the code and clears the
            // flags.
            resultCode = statusCode;
            resetParams();

        }

        @Override
        public void onSuccess(int statusCode, List<Rapdu> mRapduList) {
            resultCode = statusCode;
            rapduList = mRapduList;
            // Local runs (CPLC and card number) stop here, and their caller reads rapduList
            // itself.
            if (!isLocalData) {
                try {
                    // 联网
                    requestNotifyResult(mTaskSeqNum, rapduList);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed report becomes 4096, and finally resets the flags even after the
                    // nested rounds have run.
                    resultCode = STATUS_CODE_NET_FAIL;
                } finally {
                    resetParams();
                }
            }
        }
    };

    /**
     * 获取仿真卡卡号
     *
     * @param bizId
     * @return
     */
    public String requestCardNum(String bizId) {

        // As in requestGetCPLC, the run is local, so the responses are not reported.
        isLocalData = true;
        mRequestType = REQUEST_CPLC;

        // 构造APDU指令
        String[] apduCommands = new String[]{"00A4040010D1560001360102008888888801000011", "00A4000002" + bizId, "00B0950000"};
        List<Capdu> capdus = new ArrayList<>();
        for (int i = 0; i < apduCommands.length; i++) {
            Capdu capdu = new Capdu(i, apduCommands[i], "9000");
            capdus.add(capdu);
        }

        mApduRequest.setCapduList(capdus);
        mApduRequest.run();

        String cardNum = null;
        if (resultCode == 0 && rapduList != null && rapduList.size() == capdus.size()) {
            Rapdu rapdu = rapduList.get(rapduList.size() - 1);
            // Takes the 16 hex characters at indexes 14 to 29 of the last response; a response
            // shorter than 30 characters throws StringIndexOutOfBoundsException.
            cardNum = rapdu.getRapdu().substring(14, 30);
        }
        return cardNum;
    }
}
