/*
 * Names the two payment channels, Alipay and WeChat Pay.
 */
package com.zenredor.pay.component.model;

public enum PayType {
    AliPay,
    WeixinPay
}
