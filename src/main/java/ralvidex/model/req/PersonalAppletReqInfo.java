/*
 * Asks for personalisation by order, sending only orderId on top of the common client and device
 * fields.
 */
package ralvidex.model.req;

/**
 * 个人化应用安装请求
 */
public class PersonalAppletReqInfo extends BaseReqInfo {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
