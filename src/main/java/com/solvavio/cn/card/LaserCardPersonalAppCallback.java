/*
 * Callback that receives the integer result code of applet personalization.
 */
package com.solvavio.cn.card;

/**
 * 个人化的回调
 */
public interface LaserCardPersonalAppCallback {
    void personalAppletCallback(int code);
}
