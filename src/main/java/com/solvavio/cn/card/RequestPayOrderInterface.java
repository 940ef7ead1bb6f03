package com.solvavio.cn.card;

/**
 * 获取订单号与订单信息的回调
 */
public interface RequestPayOrderInterface {
    /**
     * Both arguments are null when the order request returned no response.
     */
    void onPayOrderInfo(String orderId, String orderInfo);
}
