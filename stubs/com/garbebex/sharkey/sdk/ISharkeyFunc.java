/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the SDK's entry points. */
package com.garbebex.sharkey.sdk;

import com.garbebex.sharkey.sdk.api.apdu.ApduApi;
import com.garbebex.sharkey.sdk.api.comm.CommApi;
import com.garbebex.sharkey.sdk.api.conn.ConnApi;
import com.garbebex.sharkey.sdk.api.conn.ScanApi;
import com.garbebex.sharkey.sdk.api.pedo.PedoApi;
import com.garbebex.sharkey.sdk.api.sleep.SleepApi;

/**
 * 握奇手环SDK的功能入口
 */
public interface ISharkeyFunc {

    /** 扫描 */
    ScanApi scan();

    /** 连接、握手、配对 */
    ConnApi conn();

    /** 时间、电量、计步、睡眠、闹钟、提醒 */
    CommApi comm();

    /** 安全芯片通道 */
    ApduApi apdu();

    /** 步数换算距离、热量 */
    PedoApi pedo();

    /** 睡眠数据分析 */
    SleepApi sleep();
}
