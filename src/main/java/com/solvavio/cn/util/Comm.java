/*
 * Collects shared settings: the server base address, plus the endpoint URLs built on it, a global
 * context, the current device, an init flag and the database name. The base address comes from the
 * sport.cardserver system property, or from the beta address by default.
 */
package com.solvavio.cn.util;

import android.content.Context;

import com.solvavio.cn.entity.DeviceEntity;

/**
 * 共通参数
 */
public class Comm {
    public static String REQUEST_URL_BETA = "http://203.0.113.10:29001/dadapkpSit/";// 测试环境
    public static String REQUEST_URL_PRODUCT = "http://192.168.6.22:8888/laser_dad_apkp_v1.0/";// 生产环境

    // 服务器接口
    public static String REQUEST_URL = System.getProperty("sport.cardserver", REQUEST_URL_BETA);

    // --业务流服务器地址
    public static final String URL_REQUEST_GET_APPLETINFO = REQUEST_URL + "business/getAppletInfo";                  // 获取业务流数据
    /**
     * These URLs are concatenated once at class initialization, so assigning REQUEST_URL
     * afterwards changes none of them. The property must be set before Comm is first touched.
     */
    public static final String URL_REQUEST_GET_VERIFY_DEVICE = REQUEST_URL + "device/verify";                       // 校验设备
    public static final String URL_REQUEST_GET_USER_REGISTER = REQUEST_URL + "user/register";                       // 注册用户
    public static final String URL_REQUEST_GET_PAYINFO = REQUEST_URL + "pay/getPayInfo";                            // 获取支付信息
    public static final String URL_REQUEST_APPLET_INSTALL = REQUEST_URL + "appletManagement/appletInstall";         // 数字卡安装
    public static final String URL_REQUEST_NOTIFY_RESULT = REQUEST_URL + "appletManagement/notifyResult";           // 应用状态更新
    public static final String URL_REQUEST_GET_ORDER_STATUS = REQUEST_URL + "pay/getOrderStatus";                   // 轮询订单信息

    /**
     * These static fields stay null until some caller assigns them, so readers must handle null.
     */
    public static Context context = null;
    public static DeviceEntity CURRENT_DEVICE = null;
    public static boolean isInit = false;

    //数据库名字
    public static String DATABASE_NAME = "vip_card";

}
