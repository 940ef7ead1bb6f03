/*
 * Callback carrying an order id together with its order information string.
 */
package com.solvavio.cn.card;

/**
 * 获取orderId和OrderInfo的回调
 */
public interface LaserCardGetOrderCallback {
    void getOrderCallback(String orderId, String orderInfo);
}
