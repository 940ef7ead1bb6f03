/*
 * Answers whether a network is available by passing the context straight to NetUtil.hasNetwork.
 */
package com.zenredor.sport.coach.team.common;

import android.content.Context;

import com.zenredor.sport.util.NetUtil;

/**
 * 网络状态获取，由 NetUtil 判断
 */
public class NetConnectImpl implements INetConnect {

    @Override
    public boolean isNetConnected(Context context) {
        return NetUtil.hasNetwork(context);
    }
}
