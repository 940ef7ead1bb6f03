package com.solvavio.cn.card;

/**
 * 查询用户状态的回调
 */
public interface QueryUserStatusInterface {
    void queryUserStatusResult(String result);
}
