/*
 * WeChat payment flow: getPrepayIdFromServer asks the app's server for a prepay id. Pay then
 * builds a PayReq with that id, signs the sorted fields with the merchant key and sends it through
 * the SDK. RegisterApp must set api first, and Pay does this itself when needed.
 */
package com.zenredor.pay.component.pays.weixin;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenredor.pay.component.model.KeyLibs;
import com.zenredor.pay.component.model.OrderInfo;
import com.zenredor.pay.component.pays.IPayable;
import com.zenredor.sport.util.FKEYUtil;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 微信支付：先由自己的服务器下预付单取得 prepay_id，再把签好名的 PayReq 交给微信 SDK
 */
public class WeixinPay implements IPayable {
    /**
     * Null until RegisterApp runs, which both isInstalled and Pay depend on.
     */
    private IWXAPI api;

    @Override
    public void RegisterApp(Context ctx, String appId) {
        api = WXAPIFactory.createWXAPI(ctx, appId);
        // Registration is what allows sendReq to reach the WeChat app.
        api.registerApp(appId);
    }

    /**
     * 是否装了微信（须先 RegisterApp）
     */
    public boolean isInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * 参数顺序：标题、key、回调地址、商户订单号、说明、金额、附加数据
     */
    @Override
    public OrderInfo BuildOrderInfo(String subject, String key, String notifyUrl, String outTradeNo,
                                    String body, String totalFee, String itemData) {
        // Reorders the arguments into OrderInfo's constructor order.
        return new OrderInfo(subject, body, totalFee, outTradeNo, notifyUrl, key, itemData);
    }

    /**
     * 预付单号由自己的服务器下单取得（见 getPrepayIdFromServer），这里不直接向微信下单
     */
    @Override
    public String GetPrepayId(OrderInfo orderInfo) {
        return null;
    }

    /**
     * 向自己的服务器请求微信预付单，返回的 data 中有 prepay_id、nonce_str、package
     */
    public void getPrepayIdFromServer(String order_no, String total_fee, String title,
                                      String phoneNum, String member_id, String order_type,
                                      String url, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // FKEY is derived from the order number by FKEYUtil and sent with the other fields.
        params.put("FKEY", FKEYUtil.obtainFKEY(order_no));
        params.put("order_no", order_no);
        params.put("total_fee", total_fee);
        params.put("title", title);
        params.put("phoneNum", phoneNum);
        params.put("member_id", member_id);
        params.put("order_type", order_type);
        // Asynchronous GET, so the result arrives only through handler.
        new AsyncHttpClient().get(url, params, handler);
    }

    /**
     * 组装并签名 PayReq，调起微信支付；返回签名
     */
    @Override
    public String Pay(Activity activity, OrderInfo orderInfo, String prepayId) {
        if (api == null) {
            // Registers with the activity as context if nothing has registered yet.
            RegisterApp(activity, KeyLibs.weixin_appId);
        }
        PayReq req = new PayReq();
        req.appId = KeyLibs.weixin_appId;
        req.partnerId = KeyLibs.weixin_mchId;
        req.prepayId = prepayId;
        // The package value is fixed for this request type rather than taken from the server
        // reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        // Timestamp is in whole seconds, for example 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // TreeMap sorts keys ascending (appid, noncestr, package, partnerid, prepayid, timestamp),
        // the order the signature string needs.
        Map<String, String> signParams = new TreeMap<String, String>();
        signParams.put("appid", req.appId);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("package", req.packageValue);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("timestamp", req.timeStamp);
        // The signature must be computed after every field above is set, because it covers their
        // final values.
        req.sign = genSign(signParams);

        // The payment result is not returned by this call; the return value is only the signature.
        api.sendReq(req);
        return req.sign;
    }

    private String genNonceStr() {
        Random random = new Random();
        // A random number 0 to 9999 joined with nanoTime, then hashed, gives a 32-character
        // lowercase hex nonce.
        return md5(String.valueOf(random.nextInt(10000)) + System.nanoTime());
    }

    /**
     * 微信签名：参数按名排序拼成 k=v&...&key=商户密钥，MD5 后转大写
     */
    private String genSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(KeyLibs.weixin_privateKey);
        return md5(sb.toString()).toUpperCase();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so the result is always 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on the platform, so this only turns the checked
            // exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
