/*
 * Immutable bundle of order fields, set once through the constructor and never changed afterwards.
 */
package com.zenredor.pay.component.model;

/**
 * 一笔待支付订单的信息（标题、说明、金额、商户订单号、回调地址等）
 */
public class OrderInfo {
    private String subject;
    private String body;
    /**
     * The amount is kept as text, with no format or unit enforced here.
     */
    private String totalFee;
    private String outTradeNo;
    private String notifyUrl;
    private String key;
    private String itemData;

    /**
     * The parameter order differs from IPayable.BuildOrderInfo, so callers of this constructor
     * must follow this order.
     */
    public OrderInfo(String subject, String body, String totalFee, String outTradeNo,
                     String notifyUrl, String key, String itemData) {
        this.subject = subject;
        this.body = body;
        this.totalFee = totalFee;
        this.outTradeNo = outTradeNo;
        this.notifyUrl = notifyUrl;
        this.key = key;
        this.itemData = itemData;
    }
}
