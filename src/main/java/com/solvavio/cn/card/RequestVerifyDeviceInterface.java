package com.solvavio.cn.card;

/**
 * 校验设备回调
 */
public interface RequestVerifyDeviceInterface {
    /**
     * All three arguments are null when verification returned no response.
     */
    void onVerifyDevice(String version, String status, String desc);
}
