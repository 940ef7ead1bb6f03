/*
 * Callback reporting whether a payment succeeded or failed.
 */
package com.zenredor.pay.component.pays;

public interface OnPayListener {
    void onPaySuccess();
    void onPayFailed();
}
