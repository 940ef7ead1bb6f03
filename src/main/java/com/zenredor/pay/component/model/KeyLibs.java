/*
 * Keeps payment channel settings as mutable static strings shared across the app. The Alipay
 * fields start as null, so they must be assigned before use.
 */
package com.zenredor.pay.component.model;

public class KeyLibs {
    /**
     * A single double-quote character.
     */
    public static String mark = "\"";
    //合作者身份ID
    public static String ali_partner = null;
    //卖家支付宝帐号
    public static String ali_sellerId = null;
    //商户私钥
    public static String ali_privateKey = null;
    //微信开放平台审核通过的应用APPID
    public static String weixin_appId = "WEIXIN_APP_ID";
    //微信商户号
    public static String weixin_mchId = "WEIXIN_MCH_ID";
    //微信商户API私钥
    public static String weixin_privateKey = "WEIXIN_PRIVATE_KEY";
}
