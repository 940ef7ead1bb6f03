/*
 * Gathers the fields of a VIP registration request into a mutable bean: verification code, SEID,
 * member details, payment password, device type, merchant and identity data. Callers either pass
 * eleven values to the full constructor or start empty and use setters. The phone number can only
 * be set through its setter.
 */
package com.solvavio.cn.entity;

/**
 * VIP注册请求实体
 */
public class VIPRegisterRequestEntity {
    /**
     * 验证码
     */
    private String verificationCode;


    /**
     * SEID 安全芯片ID
     */
    private String seid;

    /**
     * Member_Name 会员名称
     */
    private String memberName;

    /**
     * Member_Sex 会员性别
     */
    private int memberSex;

    /**
     * Pay_Pwd 支付密码
     */
    private String payPwd;

    /**
     * Device_Type 设备类型
     */
    private int deviceType;

    /**
     * Reserved Json字符
     */
    private String remarkJson;

    /**
     * 商户ID
     */
    private String merchantId;
    /**
     * 身份证类型
     */
    private int userIdType;
    /**
     * 用户身份认证
     */
    private String userId;

    private String cplc;

    /**
     * Not among the full constructor's parameters, so it stays null unless setMemberPhone is
     * called.
     */
    private String memberPhone;
    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    /**
     * Parameters follow field order, and several String arguments sit next to each other. Swapping
     * two of them compiles without error but stores the values in the wrong fields. memberPhone is
     * left null.
     */
    public VIPRegisterRequestEntity(String verificationCode, String seid, String memberName, int memberSex, String payPwd, int deviceType, String remarkJson, String merchantId, int userIdType, String userId, String cplc) {
        this.verificationCode = verificationCode;
        this.seid = seid;
        this.memberName = memberName;
        this.memberSex = memberSex;
        this.payPwd = payPwd;
        this.deviceType = deviceType;
        this.remarkJson = remarkJson;
        this.merchantId = merchantId;
        this.userIdType = userIdType;
        this.userId = userId;
        this.cplc = cplc;
    }

    /**
     * An int field, so a request built without setting it reports 0 rather than an absent value.
     */
    public int getUserIdType() {
        return userIdType;
    }

    public void setUserIdType(int userIdType) {
        this.userIdType = userIdType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Starts with null strings and zero ints, which are then filled through setters.
     */
    public VIPRegisterRequestEntity() {
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * memberSex is a plain int with no range check here, so any value passes through unchanged.
     */
    public int getMemberSex() {
        return memberSex;
    }

    public void setMemberSex(int memberSex) {
        this.memberSex = memberSex;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getRemarkJson() {
        return remarkJson;
    }

    public void setRemarkJson(String remarkJson) {
        this.remarkJson = remarkJson;
    }
}
