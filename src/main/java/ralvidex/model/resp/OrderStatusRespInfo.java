package ralvidex.model.resp;

/**
 * 订单状态查询结果
 */
public class OrderStatusRespInfo extends BaseRespInfo {
}
