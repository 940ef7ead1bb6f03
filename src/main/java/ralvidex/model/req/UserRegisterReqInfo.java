/*
 * Registration request that adds the business id, user name, phone and the chip's cplc to the
 * common fields. Each value is sent exactly as the caller sets it.
 */
package ralvidex.model.req;

/**
 * 用户注册请求
 */
public class UserRegisterReqInfo extends BaseReqInfo {

    private String bizId;

    private String userName;

    private String userPhone;

    /**
     * The same kind of cplc string that CheckDeviceReqInfo carries, sent here with the user's
     * details.
     */
    private String cplc;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
