/* Stand-in for the Fendaza wristband SDK (com.fendaza.library, not on Maven Central): the connect, scan and sync callbacks. */
package com.fendaza.library;

/**
 * 手环连接、扫描、同步与固件升级的回调
 */
public interface BluetoothConnectListener {

    /** 连接结果；port为连接的通道号 */
    void isConnected(boolean isConnected, int port);

    /** 扫描到手环 */
    void onScanResult(String mac, String ssid);

    /** 同步过程中的一条计步记录；时间为秒，progress为同步进度（百分比） */
    void onSyncStepData(int steps, int stepsType, long startTime, long endTime, int progress);

    /** 同步结束：固件版本与电量 */
    void onSyncFinished(int version, int battery);

    void onOTAProgress(long offset, long size);

    void onOTAFinished();

    void onOTAError(int code);
}
