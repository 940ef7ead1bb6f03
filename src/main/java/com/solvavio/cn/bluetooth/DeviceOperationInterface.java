package com.solvavio.cn.bluetooth;

/**
 * 设备扫描、连接、断开
 *
 */

public interface DeviceOperationInterface {
    //扫描结果，带有扫描到的设备列表
    void scanResult(Object listDevice);
    //连接结果，1：连接成功，3：连接断开
    void connectResult(int result);
    //设备连接状态回调
    void isConnected(boolean isConnected);
    //1:点击配对弹窗
    void notifyPair(int type);
}
