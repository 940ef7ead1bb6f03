/*
 * Callback receiving a registration response's version, status and description, all null without a
 * response.
 */
package com.solvavio.cn.card;

/**
 * 卡片注册结果回调
 */
public interface LaserCardRegisterCallback {
    void onRegisterResult(String version, String status, String desc);
}
