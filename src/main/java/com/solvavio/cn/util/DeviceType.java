/*
 * Lists the three device types as enum constants in declaration order.
 */
package com.solvavio.cn.util;

/**
 * 设备类型
 */

public enum DeviceType {
    DEVICE_TYPE_DIDI, DEVICE_TYPE_SHARKEY, DEVICE_TYPE_ZQYH
}
