package com.zenredor.sport.coach.team.common;

import android.content.Context;

/**
 * 网络状态获取
 */
public interface INetConnect {
    /**
     * 获取当前网络连接状态
     *
     * @param context   上下文
     */
    boolean isNetConnected(Context context);
}
