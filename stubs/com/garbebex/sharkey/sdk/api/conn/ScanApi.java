/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the scan for bands. */
package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.sdk.Sharkey;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描握奇手环（名称以Shark开头），扫描8秒，期间阻塞调用线程
 */
public class ScanApi {

    private static final long SCAN_TIME = 8000;

    private IScanListener listener;
    private final List<String> found = new ArrayList<>();
    private final ConnApi conn;

    public ScanApi(ConnApi conn) {
        this.conn = conn;
        conn.scanApi = this;
    }

    public void scan(IScanListener l) {
        synchronized (found) {
            found.clear();
        }
        listener = l;
        conn.startScan();
        try {
            Thread.sleep(SCAN_TIME);
        } catch (InterruptedException e) {
            // 提前结束
        }
        conn.stopScan();
        listener = null;
        l.onScan(null, 0);
    }

    void onFound(String mac, String name) {
        IScanListener l = listener;
        if (l == null || name == null || !name.startsWith("Shark")) {
            return;
        }
        List<String> except = l.exceptMac();
        synchronized (found) {
            if (found.contains(mac) || (except != null && except.contains(mac))) {
                return;
            }
            found.add(mac);
        }
        Sharkey sharkey = new Sharkey();
        sharkey.setName(name);
        sharkey.setMac(mac);
        sharkey.setType(5);
        sharkey.setTypeName("Sharkey");
        sharkey.setCommMode(0);
        sharkey.setPairType(1);
        sharkey.setSafePairType(1);
        l.onScan(sharkey, 1);
    }
}
