package com.solvavio.cn.net;

/**
 * 会员卡请求回掉
 */

public interface IRequestCallback {
    /**
     * 请求成功 返回到响应内容，及请求方法
     */
    void onSuccess(int method, String content);

    /**
     * 请求失败
     *
     * @param code    错误码
     * @param message 错误提示信息
     */
    void onFailure(int code, String message);
}
