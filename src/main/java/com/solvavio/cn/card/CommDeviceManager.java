/*
 * Declares what a connected wearable device offers: scanning, binding, connecting, battery and
 * state queries, alarms, message and call alerts, sport and sleep data, and a secure element
 * channel. CommDeviceProvider passes the card library's channel calls to openSEChannel,
 * transiveAPDU and closeSEChannel, while LaserCardutil uses the connect, disconnect, sport and
 * sleep methods.
 */
package com.solvavio.cn.card;

import android.os.IBinder;

import com.solvavio.cn.entity.SetAlarmEntity;

import java.util.List;

public interface CommDeviceManager {
    IBinder asBinder();

    /**
     * 需要连接蓝牙设备
     */
    void connectBluetoothDevice();

    /**
     * 断开连接
     */
    void disconnectBluetoothDevice();

    /**
     * 查询蓝牙网关的电量
     */
    void queryBattery();

    /**
     * 查询蓝牙设备状态
     */
    boolean queryBluetoothState();

    /**
     * 设置闹钟提醒
     */
    void setAlarmNotice(List<SetAlarmEntity> list);

    /**
     * 读取手环上的所有闹钟
     */
    void getAllAlarm();

    /**
     * 短信提醒
     */
    void setSMSAlert(int isOpen, int contentCount, String content);

    /**
     * 关闭短信提醒
     */
    void closeSMSAlert();

    /**
     * 来电提醒
     */
    void setCallAlert(String userName, String number, String tipContent);

    /**
     * 关闭来电提醒
     */
    void clostCallAlert();

    /**
     * 获取运动数据
     */
    void getSportData(int weight, int height);

    /**
     * 睡眠数据
     */
    void getSleepData();

    /**
     * 开始进行蓝牙扫描
     */
    void startScan();

    /**
     * 停止进行蓝牙扫描
     */
    void stopScan();

    /**
     * 绑定设备
     */
    void bindDevice();

    /**
     * 打开通道
     */
    boolean openSEChannel();

    /**
     * 收发指令
     */
    byte[] transiveAPDU(byte[] cmdAPDU);

    /**
     * 关闭通道
     */
    void closeSEChannel();
}
