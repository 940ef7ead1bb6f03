/*
 * Serializable description of a band device, whether found in a scan or already bound. It holds a
 * name, a MAC address, a serial number and a DeviceType, plus a set of connection parameters that
 * only some devices fill in. The setters do no checks, so unset ints stay 0 and unset strings stay
 * null.
 */
package com.solvavio.cn.entity;

import com.solvavio.cn.util.DeviceType;

import java.io.Serializable;

/**
 * 手环设备信息（扫描结果、已绑定设备），以JSON存入SharedPreferences
 */
public class DeviceEntity implements Serializable {

    private String name;
    private String mac;
    private String serNum;
    /**
     * This is separate from the int type and typeName below, and nothing here keeps them in
     * agreement.
     */
    private DeviceType deviceType;
    // 以下为握奇(Sharkey)设备的连接参数
    private int commMode;
    private int pairType;
    private int safePairType;
    private int type;
    private String typeName;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSerNum() {
        return serNum;
    }

    public void setSerNum(String serNum) {
        this.serNum = serNum;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getCommMode() {
        return commMode;
    }

    public void setCommMode(int commMode) {
        this.commMode = commMode;
    }

    public int getPairType() {
        return pairType;
    }

    public void setPairType(int pairType) {
        this.pairType = pairType;
    }

    public int getSafePairType() {
        return safePairType;
    }

    public void setSafePairType(int safePairType) {
        this.safePairType = safePairType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
