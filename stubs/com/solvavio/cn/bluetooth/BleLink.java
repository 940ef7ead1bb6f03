/* Stand-in for the two wristband SDKs' Bluetooth transport: the byte link their stand-ins use to reach the band stand-in (device.Band). */
package com.solvavio.cn.bluetooth;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 手机与手环之间的字节通道，两家手环SDK（com.fendaza、com.garbebex.sharkey）共用。
 * 帧格式：[命令 1字节][长度 2字节，高位在前][数据]；手环的应答命令为请求命令|0x80。
 * 实现是手环设备替身device.Band.Link（进程内的手环）。
 */
public abstract class BleLink {

    public interface Listener {
        /** 扫描到设备 */
        void onFound(String mac, String name);

        /** 连接建立（可收发）或断开 */
        void onConnectionChanged(boolean connected);
    }

    protected Listener listener;
    private final LinkedBlockingQueue<byte[]> inbox = new LinkedBlockingQueue<>();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void startScan();

    public abstract void stopScan();

    /** 异步连接，结果经onConnectionChanged回调 */
    public abstract boolean connect(String mac);

    public abstract void disconnect();

    public abstract boolean isConnected();

    /** 发送一个完整帧 */
    public abstract boolean send(byte[] frame);

    /** 实现类收到一个完整帧时调用 */
    protected void onFrame(byte[] frame) {
        inbox.offer(frame);
    }

    /** 取下一个收到的帧，超时返回null */
    public byte[] receive(long timeoutMs) {
        try {
            return inbox.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * 发送命令并等待应答，返回应答数据（不含帧头），超时或未连接返回null
     */
    public synchronized byte[] request(int cmd, byte[] payload, long timeoutMs) {
        inbox.clear();
        if (!send(frame(cmd, payload))) {
            return null;
        }
        long end = System.currentTimeMillis() + timeoutMs;
        long left;
        while ((left = end - System.currentTimeMillis()) > 0) {
            byte[] f = receive(left);
            if (f != null && (f[0] & 0xFF) == ((cmd | 0x80) & 0xFF)) {
                return payload(f);
            }
        }
        return null;
    }

    public static byte[] frame(int cmd, byte[] payload) {
        int len = payload == null ? 0 : payload.length;
        byte[] f = new byte[3 + len];
        f[0] = (byte) cmd;
        f[1] = (byte) (len >> 8);
        f[2] = (byte) len;
        if (len > 0) {
            System.arraycopy(payload, 0, f, 3, len);
        }
        return f;
    }

    public static byte[] payload(byte[] frame) {
        byte[] p = new byte[frame.length - 3];
        System.arraycopy(frame, 3, p, 0, p.length);
        return p;
    }
}
