/*
 * Callback that receives the applet aid found for a business id, or null.
 */
package com.solvavio.cn.card;

/**
 * 获取bizid的回调
 */
public interface GetBusinessInfoInterface {
    void getBusinessInfoResult(String bizId);
}
