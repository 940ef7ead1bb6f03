package com.zenredor.sport.account;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.BaseManager;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;

/**
 * 快捷登录相关请求
 */
public class LoginShortcutManager extends BaseManager {

    public LoginShortcutManager(Context context) {
        super(context);
    }

    /**
     * 获取兴趣列表
     * @param url
     * @param handler
     */
    public void getInterestList(String url, AsyncHttpResponseHandler handler) {
        // Each request is sent only when the inherited params object exists; otherwise the call
        // silently does nothing and the handler is never called.
        if (params != null) {
            client.post(url, params, handler);
        }
    }

    /**
     * 极速登陆注册
     * @param url
     * @param mobile
     * @param yzm
     * @param handler
     */
    public void simpleRegister(String url, String mobile,String yzm,AsyncHttpResponseHandler handler) {
        if (params != null) {
            // FKEY is derived from the same mobile number sent as account, so the two must match.
            params.put("FKEY", FKEYUtil.obtainFKEY(mobile));
            params.put("account", mobile);
            params.put("yzm", yzm);

            client.post(url, params, handler);
        }
    }

    /**
     * 发送验证码
     * @param url
     * @param mobile
     * @param handler
     */
    public void sendCodeSimple(String url,String mobile,AsyncHttpResponseHandler handler) {
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(mobile));
            params.put("account", mobile);

            client.post(url, params, handler);
        }
    }

    /**
     * 完善用户信息
     * @param url
     * @param ddhid
     * @param nickname
     * @param sex
     * @param birthday
     * @param provinceId
     * @param cityId
     * @param countryId
     * @param interest
     * @param facephoto
     * @param handler
     */
    public void completeUserInfo(String url, String ddhid, String nickname, int sex, String birthday,
                                 String provinceId, String cityId, String countryId, String interest, String facephoto,
                                 AsyncHttpResponseHandler handler) {
        if (params != null) {
            // For profile completion the FKEY is derived from ddhid instead of the phone number.
            params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
            params.put("ddhid", ddhid);
            // Only the nickname is Base64-encoded with Base64Util; the other fields are sent as
            // given.
            params.put("nickname", Base64Util.encode_encode(nickname));
            params.put("sex", sex+"");
            params.put("birthday", birthday);
            // Appending "" to a String has no effect except that a null value is sent as the text
            // "null".
            params.put("provinceId", provinceId+"");
            params.put("cityId", cityId+"");
            params.put("countryId", countryId+"");
            params.put("interest", interest);
            params.put("facephoto", facephoto);

            client.post(url, params, handler);
        }
    }

    /**
     * 无密码登陆
     * @param url
     * @param mobile
     * @param deviceNo
     * @param latitude
     * @param longitude
     * @param mobileType
     * @param registrationid
     * @param os
     * @param type
     * @param version
     * @param handler
     */
    public void noPassLogin(String url, String mobile, String deviceNo, String latitude, String longitude,
                            String mobileType, String registrationid, String os, String type, String version,
                            AsyncHttpResponseHandler handler) {
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(mobile));
            params.put("account", mobile);
            params.put("deviceNo", deviceNo);
            // Latitude and longitude are already strings; a null value is sent as "null".
            params.put("latitude", latitude + "");
            params.put("longitude", longitude + "");
            params.put("mobileType", mobileType);
            // The activity passes an empty registrationid, "android" as os and "1" as type.
            params.put("registrationid", registrationid);
            params.put("os", os);
            params.put("type", type);
            params.put("version", version);

            client.post(url, params, handler);
        }
    }


    /*******************找回密码  忘记密码 *****************************/
    /**
     * 忘记密码获取图形验证码
     * @param url
     * @param mobile
     * @param handler
     */
    public void getPicCode(String url,String mobile,AsyncHttpResponseHandler handler){
        if (params != null) {
            // The FKEY and account pairing is the same as in sendCodeSimple, but posted to the
            // picture-code URL.
            params.put("FKEY", FKEYUtil.obtainFKEY(mobile));
            params.put("account", mobile);

            client.post(url, params, handler);
        }
    }

    /**
     * 校验验证码
     * @param url
     * @param mobile
     * @param yzm
     * @param handler
     */
    public void checkPicCode(String url,String mobile,String yzm,AsyncHttpResponseHandler handler){
        if (params != null) {
            params.put("FKEY", FKEYUtil.obtainFKEY(mobile));
            params.put("account", mobile);
            params.put("yzm", yzm);

            client.post(url, params, handler);
        }
    }

}
