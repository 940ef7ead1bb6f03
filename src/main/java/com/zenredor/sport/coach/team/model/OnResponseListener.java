/*
 * Callback pair that services use to report a load's success text or failure text.
 */
package com.zenredor.sport.coach.team.model;

public interface OnResponseListener {
    //加载成功
    void onLoadSuccess(String msg);

    //加载失败
    void onLoadFailed(String msg);
}
