/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): connecting, handshake and pairing. */
package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.solvavio.cn.bluetooth.BleLink;

import java.nio.charset.Charset;

/**
 * 连接管理：建立BLE连接后握手（0x21，应答[结果][版本;序列号]），需要时配对（0x22，
 * 等待在手环上敲击确认，应答[结果]）。连接状态0断开、1已连接、2连接中。
 */
public class ConnApi implements BleLink.Listener {

    private static final int CMD_HANDSHAKE = 0x21;
    private static final int CMD_PAIR = 0x22;
    private static final long CONNECT_TIMEOUT = 10000;
    private static final long PAIR_TIMEOUT = 30000;
    static final long TIMEOUT = 5000;

    private final BleLink link;
    private volatile int status;
    private ISharkeyConnListener listener;
    ScanApi scanApi;

    public ConnApi(BleLink link) {
        this.link = link;
        link.setListener(this);
    }

    public int getConnStatus() {
        return status;
    }

    /** 注册时立即回调当前状态 */
    public void setConnStatusListener(ISharkeyConnListener l) {
        listener = l;
        if (l != null) {
            l.connStatus(status);
        }
    }

    private void setStatus(int s) {
        status = s;
        ISharkeyConnListener l = listener;
        if (l != null) {
            l.connStatus(s);
        }
    }

    /**
     * 连接并握手，成功时填入序列号与版本；返回0成功
     */
    public int handShake(Sharkey sharkey) {
        setStatus(2);
        if (!link.connect(sharkey.getMac()) || !waitConnected()) {
            link.disconnect();
            setStatus(0);
            return CmdRes.RES_NOT_CONNECTED;
        }
        byte[] r = link.request(CMD_HANDSHAKE, null, TIMEOUT);
        if (r == null || r.length == 0 || r[0] != 0) {
            link.disconnect();
            setStatus(0);
            return r == null || r.length == 0 ? CmdRes.RES_TIMEOUT : r[0];
        }
        String[] info = new String(r, 1, r.length - 1, Charset.forName("UTF-8")).split(";", 2);
        sharkey.setVersion(info[0]);
        if (info.length > 1) {
            sharkey.setSerNum(info[1]);
        }
        setStatus(1);
        return 0;
    }

    /** 已配对过的设备直接连接 */
    public int connect(Sharkey sharkey) {
        return handShake(sharkey);
    }

    /** 配对，需在手环上确认；失败时断开 */
    public int pair() {
        byte[] r = link.request(CMD_PAIR, null, PAIR_TIMEOUT);
        int res = r == null || r.length == 0 ? CmdRes.RES_TIMEOUT : r[0];
        if (res != 0) {
            link.disconnect();
            setStatus(0);
        }
        return res;
    }

    public void disConnect() {
        link.disconnect();
        setStatus(0);
    }

    /**
     * 已连接时发送命令并返回应答数据，未连接或超时返回null
     */
    public byte[] request(int cmd, byte[] payload, long timeoutMs) {
        if (status != 1) {
            return null;
        }
        return link.request(cmd, payload, timeoutMs);
    }

    void startScan() {
        link.startScan();
    }

    void stopScan() {
        link.stopScan();
    }

    private boolean waitConnected() {
        long end = System.currentTimeMillis() + CONNECT_TIMEOUT;
        while (!link.isConnected() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return link.isConnected();
    }

    @Override
    public void onFound(String mac, String name) {
        ScanApi s = scanApi;
        if (s != null) {
            s.onFound(mac, name);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        if (!connected && status != 0) {
            setStatus(0);
        }
    }
}
