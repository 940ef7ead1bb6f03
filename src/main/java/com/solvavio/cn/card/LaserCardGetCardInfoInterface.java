/*
 * Callback that receives the card number read from the card, or a failure message.
 */
package com.solvavio.cn.card;

public interface LaserCardGetCardInfoInterface {
    void getCardInfo(String result);
}
