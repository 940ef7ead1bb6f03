/*
 * Order-creation result. orderId is the value that QueryOrderStatusReqInfo and
 * PersonalAppletReqInfo also carry, and payInfo is kept as an opaque string.
 */
package ralvidex.model.resp;

/**
 * 创建订单结果：订单号与支付信息
 */
public class OrderRespInfo extends BaseRespInfo {

    private String orderId;
    private String payInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
