/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the SDK, talking to the band stand-in (device.Band). */
package com.garbebex.sharkey.sdk;

import android.content.Context;

import com.garbebex.sharkey.sdk.api.apdu.ApduApi;
import com.garbebex.sharkey.sdk.api.comm.CommApi;
import com.garbebex.sharkey.sdk.api.conn.ConnApi;
import com.garbebex.sharkey.sdk.api.conn.ScanApi;
import com.garbebex.sharkey.sdk.api.pedo.PedoApi;
import com.garbebex.sharkey.sdk.api.sleep.SleepApi;
import com.solvavio.cn.bluetooth.BleLink;

import device.Band;

/**
 * 握奇手环SDK（单例）。与手环的命令经BleLink收发（帧格式见BleLink），命令字见各Api类。
 * 除扫描外的调用都是同步的，需在工作线程调用。
 */
public class SharkeyFuncImpl implements ISharkeyFunc {

    private static SharkeyFuncImpl ins;

    private final ScanApi scanApi;
    private final ConnApi connApi;
    private final CommApi commApi;
    private final ApduApi apduApi;
    private final PedoApi pedoApi = new PedoApi();
    private final SleepApi sleepApi = new SleepApi();

    private SharkeyFuncImpl() {
        BleLink link = new Band.Link();
        connApi = new ConnApi(link);
        scanApi = new ScanApi(connApi);
        commApi = new CommApi(connApi);
        apduApi = new ApduApi(connApi);
    }

    /** 初始化，只有第一次调用生效 */
    public static synchronized void init(Context context) {
        if (ins == null) {
            ins = new SharkeyFuncImpl();
        }
    }

    /** 需先init */
    public static SharkeyFuncImpl getIns() {
        return ins;
    }

    @Override
    public ScanApi scan() {
        return scanApi;
    }

    @Override
    public ConnApi conn() {
        return connApi;
    }

    @Override
    public CommApi comm() {
        return commApi;
    }

    @Override
    public ApduApi apdu() {
        return apduApi;
    }

    @Override
    public PedoApi pedo() {
        return pedoApi;
    }

    @Override
    public SleepApi sleep() {
        return sleepApi;
    }
}
