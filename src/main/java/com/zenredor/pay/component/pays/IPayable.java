/*
 * Contract for one payment channel. Pay needs the OrderInfo from BuildOrderInfo and the prepay id
 * that GetPrepayId derives from that order.
 */
package com.zenredor.pay.component.pays;

import android.app.Activity;
import android.content.Context;

import com.zenredor.pay.component.model.OrderInfo;

public interface IPayable {
    void RegisterApp(Context ctx, String appId);
    OrderInfo BuildOrderInfo(String subject, String key, String notifyUrl, String outTradeNo, String body, String totalFee, String itemData);
    String GetPrepayId(OrderInfo orderInfo);
    String Pay(Activity activity, OrderInfo orderInfo, String prepayId);
}
