/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): a command's result. */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * 命令结果；res为0表示成功
 */
public class CmdRes {

    /** 未连接 */
    public static final int RES_NOT_CONNECTED = -1004;
    /** 设备无应答 */
    public static final int RES_TIMEOUT = -1002;

    private int res;

    public CmdRes() {
    }

    public CmdRes(int res) {
        this.res = res;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [res=" + res + "]";
    }
}
