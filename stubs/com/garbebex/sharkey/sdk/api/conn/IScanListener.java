/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the scan callback. */
package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.sdk.Sharkey;

import java.util.List;

/**
 * 扫描回调：result 1为扫描到设备，0为扫描结束（sharkey为null）
 */
public interface IScanListener {

    void onScan(Sharkey sharkey, int result);

    /** 不需要回调的设备MAC，可为null */
    List<String> exceptMac();
}
