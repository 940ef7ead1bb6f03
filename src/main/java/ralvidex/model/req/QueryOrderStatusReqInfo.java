/*
 * Asks for the status of one order by its orderId, sent with the common client and device fields.
 */
package ralvidex.model.req;

/**
 * 查询订单状态请求
 */
public class QueryOrderStatusReqInfo extends BaseReqInfo {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
