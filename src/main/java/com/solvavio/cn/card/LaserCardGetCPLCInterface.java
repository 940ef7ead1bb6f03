/*
 * Callback that receives the card's CPLC text or a fixed failure message.
 */
package com.solvavio.cn.card;

/**
 * 获取CPLC的结果
 */
public interface LaserCardGetCPLCInterface {
    void getCPLCResult(String result);
}
