/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): a band found by a scan. */
package com.garbebex.sharkey.sdk;

/**
 * 握奇(Sharkey)手环：扫描得到名称、MAC与连接参数，握手后得到序列号与版本
 */
public class Sharkey {

    private String name;
    private String mac;
    private String serNum;
    private String version;
    private int type;
    private String typeName;
    /** 通信方式 */
    private int commMode;
    /** 非0时连接需在手环上敲击确认 */
    private int pairType;
    private int safePairType;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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
}
