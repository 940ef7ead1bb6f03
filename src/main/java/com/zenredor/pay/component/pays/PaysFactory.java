/*
 * Maps a PayType to a lazily created, shared IPayable.
 */
package com.zenredor.pay.component.pays;

import com.zenredor.pay.component.model.PayType;
import com.zenredor.pay.component.pays.weixin.WeixinPay;

/**
 * 按支付方式取得支付工具；同一方式总是返回同一个实例（注册一次即可）
 */
public class PaysFactory {
    private static WeixinPay weixinPay;

    /**
     * 目前只有微信支付走这里（支付宝走网页支付），其它方式返回 null
     */
    public static synchronized IPayable GetInstance(PayType payType) {
        if (payType == PayType.WeixinPay) {
            // The class-level lock stops two threads from creating two instances, and the shared
            // instance keeps its registered api across payments.
            if (weixinPay == null) {
                weixinPay = new WeixinPay();
            }
            return weixinPay;
        }
        return null;
    }
}
