/* Stand-in for the Fendaza wristband SDK (com.fendaza.library, not on Maven Central): the band manager, talking to the band stand-in (device.Band). */
package com.fendaza.library;

import android.content.Context;

import com.solvavio.cn.bluetooth.BleLink;

import device.Band;

/**
 * 敏狐(Fastfox)滴滴手环SDK：扫描、连接、同步计步记录、闹钟、提醒和卡片(SE)通道。
 * 命令经BleLink收发（帧格式见BleLink），除connect/scanForTime外均同步执行，需在工作线程调用。
 * <pre>
 * 0x01 信息          -> [版本][电量]
 * 0x02 同步计步记录  -> 多个0x82帧，每帧[步数 2][类型 1][开始 4][结束 4][进度 1]（时间为秒），空帧结束
 * 0x03 绑定          -> [结果]（0成功）
 * 0x04 设闹钟 [编号][重复][时][分] -> [结果]
 * 0x05 读闹钟        -> [首字节] + 5×[编号][重复][时][分]
 * 0x06 打开卡片通道 / 0x07 关闭卡片通道 -> [结果]
 * 0x08 APDU [指令]   -> [响应（数据+状态字）]
 * 0x09 来电提醒开关 [1/0] / 0x0A 短信提醒开关 [1/0] / 0x0B 来电震动 / 0x0C 停止来电震动 -> [结果]
 * </pre>
 * 计步记录类型：1走路，2跑步，其他为非步行活动。
 */
public class BluetoothLeManager implements BleLink.Listener {

    private static final String TAG = "BluetoothLeManager";

    /** 手环MAC前缀 */
    private static final String MAC_PREFIX = "F4:06:A5";

    private static final int CMD_INFO = 0x01;
    private static final int CMD_SYNC = 0x02;
    private static final int CMD_BIND = 0x03;
    private static final int CMD_SET_ALARM = 0x04;
    private static final int CMD_READ_ALARM = 0x05;
    private static final int CMD_CARD_OPEN = 0x06;
    private static final int CMD_CARD_CLOSE = 0x07;
    private static final int CMD_APDU = 0x08;
    private static final int CMD_INCOMING_REMIND = 0x09;
    private static final int CMD_SMS_REMIND = 0x0A;
    private static final int CMD_PHONE_REMIND = 0x0B;
    private static final int CMD_PHONE_REMIND_OFF = 0x0C;

    private static final long TIMEOUT = 5000;
    private static final long APDU_TIMEOUT = 10000;

    private static BluetoothLeManager instance;

    private final BleLink link;
    private final DaySportsDataManager dayManager;
    private BluetoothConnectListener mConnectListener;
    private boolean syncFlag;
    private String currentMac;

    private BluetoothLeManager(Context context, BluetoothConnectListener listener) {
        mConnectListener = listener;
        dayManager = new DaySportsDataManager(context);
        link = new Band.Link();
        link.setListener(this);
    }

    public static synchronized BluetoothLeManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothLeManager(context, null);
        }
        return instance;
    }

    /**
     * @param debug 是否输出SDK日志
     */
    public static synchronized BluetoothLeManager getInstance(Context context, BluetoothConnectListener listener, boolean debug) {
        FFLog.enabled = debug;
        if (instance == null) {
            instance = new BluetoothLeManager(context, listener);
        } else {
            instance.mConnectListener = listener;
        }
        return instance;
    }

    public void setmConnectListener(BluetoothConnectListener listener) {
        mConnectListener = listener;
    }

    /** 连接后是否自动同步数据 */
    public void setSyncFlag(boolean flag) {
        syncFlag = flag;
    }

    /** 扫描seconds秒，手环经onScanResult回调 */
    public void scanForTime(int seconds) {
        link.startScan();
        try {
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException e) {
            // 提前结束扫描
        }
        link.stopScan();
    }

    public void stopScan() {
        link.stopScan();
    }

    /** 异步连接，结果经isConnected回调；设置了同步标志时连接后同步数据 */
    public void connect(String mac) {
        currentMac = mac;
        if (!link.connect(mac) && mConnectListener != null) {
            mConnectListener.isConnected(false, 0);
        }
    }

    public void disconnect() {
        link.disconnect();
        if (mConnectListener != null) {
            mConnectListener.isConnected(false, 0);
        }
    }

    public boolean isConnected() {
        return link.isConnected();
    }

    @Override
    public void onFound(String mac, String name) {
        if (mac != null && mac.toUpperCase().startsWith(MAC_PREFIX)) {
            FFLog.d(TAG, "found " + mac + " " + name);
            if (mConnectListener != null) {
                mConnectListener.onScanResult(mac, name);
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        if (mConnectListener != null) {
            mConnectListener.isConnected(connected, 0);
        }
        if (connected && syncFlag) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    syncData();
                }
            }).start();
        }
    }

    /**
     * 读取版本电量，再取回计步记录：逐条回调并计入每天的汇总，最后回调同步结束
     */
    private void syncData() {
        byte[] info = link.request(CMD_INFO, null, TIMEOUT);
        if (info == null || info.length < 2) {
            FFLog.d(TAG, "sync: no info");
            return;
        }
        int version = info[0] & 0xFF;
        int battery = info[1] & 0xFF;
        dayManager.clearPendingData();
        byte[] first = link.request(CMD_SYNC, null, TIMEOUT);
        byte[] record = first;
        while (record != null && record.length >= 12) {
            int steps = ((record[0] & 0xFF) << 8) | (record[1] & 0xFF);
            int type = record[2] & 0xFF;
            long start = readUInt(record, 3);
            long end = readUInt(record, 7);
            int progress = record[11] & 0xFF;
            if (mConnectListener != null) {
                mConnectListener.onSyncStepData(steps, type, start, end, progress);
            }
            // 每天汇总用10走路、11跑步
            int dayType = type == 1 ? 10 : (type == 2 ? 11 : type);
            dayManager.addPendingData(steps, dayType, start, end);
            byte[] f = link.receive(TIMEOUT);
            record = f == null || (f[0] & 0xFF) != (CMD_SYNC | 0x80) ? null : BleLink.payload(f);
        }
        if (first != null) {
            dayManager.savePendingData(currentMac);
        }
        if (mConnectListener != null) {
            mConnectListener.onSyncFinished(version, battery);
        }
    }

    private static long readUInt(byte[] b, int off) {
        return ((long) (b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16)
                | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    /**
     * 某天的运动汇总，dayIndex 0为今天；没有数据时返回null
     */
    public DaySportsData getDaySportsData(int dayIndex, String sn, int height, int weight) {
        return dayManager.getData(dayIndex, sn, height, weight);
    }

    /** 绑定手环（需在手环上确认），0为成功，-1为无应答 */
    public int deviceBinding() {
        byte[] r = link.request(CMD_BIND, null, 30000);
        return r == null || r.length == 0 ? -1 : r[0];
    }

    public boolean setAlarm(int id, int repeatMode, int hours, int minutes) {
        return isOk(link.request(CMD_SET_ALARM, new byte[]{(byte) id, (byte) repeatMode, (byte) hours, (byte) minutes}, TIMEOUT));
    }

    /** 读闹钟原始数据，无应答时为空数组 */
    public byte[] readAlarm() {
        byte[] r = link.request(CMD_READ_ALARM, null, TIMEOUT);
        return r == null ? new byte[0] : r;
    }

    public boolean open_card() {
        return isOk(link.request(CMD_CARD_OPEN, null, TIMEOUT));
    }

    public boolean close_card() {
        return isOk(link.request(CMD_CARD_CLOSE, null, TIMEOUT));
    }

    /** 发送APDU，返回响应（数据+状态字），无应答返回null */
    public byte[] sendApdu(byte[] apdu) {
        return link.request(CMD_APDU, apdu, APDU_TIMEOUT);
    }

    public boolean open_incoming_remind(boolean open) {
        return isOk(link.request(CMD_INCOMING_REMIND, new byte[]{(byte) (open ? 1 : 0)}, TIMEOUT));
    }

    public boolean open_sms_remind(boolean open) {
        return isOk(link.request(CMD_SMS_REMIND, new byte[]{(byte) (open ? 1 : 0)}, TIMEOUT));
    }

    /** 来电：手环震动提醒 */
    public boolean setphoneremind() {
        return isOk(link.request(CMD_PHONE_REMIND, null, TIMEOUT));
    }

    public boolean closephoneremind() {
        return isOk(link.request(CMD_PHONE_REMIND_OFF, null, TIMEOUT));
    }

    private static boolean isOk(byte[] r) {
        return r != null && r.length > 0 && r[0] == 0;
    }
}
