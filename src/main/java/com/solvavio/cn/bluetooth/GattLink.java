package com.solvavio.cn.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * BleLink的Android BLE实现：连接后在手环的私有服务里找第一个可写特征（发送）和第一个
 * 可通知特征（接收），按20字节分包写入，收到的通知按帧头长度拼成完整帧。
 */
public class GattLink extends BleLink {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int CHUNK = 20;

    private final Context context;
    private final BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    private volatile boolean connected;
    private final Semaphore writeDone = new Semaphore(0);
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();

    public GattLink(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (listener != null) {
                listener.onFound(device.getAddress(), device.getName());
            }
        }
    };

    @Override
    public void startScan() {
        if (adapter != null) {
            adapter.startLeScan(scanCallback);
        }
    }

    @Override
    public void stopScan() {
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
    }

    @Override
    public boolean connect(String mac) {
        if (adapter == null) {
            return false;
        }
        disconnect();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        gatt = device.connectGatt(context, false, gattCallback);
        return gatt != null;
    }

    @Override
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        writeChar = null;
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean send(byte[] frame) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = writeChar;
        if (!connected || g == null || c == null) {
            return false;
        }
        writeDone.drainPermits();
        for (int i = 0; i < frame.length; i += CHUNK) {
            c.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + CHUNK)));
            if (!g.writeCharacteristic(c)) {
                return false;
            }
            try {
                if (!writeDone.tryAcquire(2, TimeUnit.SECONDS)) {
                    return false;
                }
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                if (listener != null) {
                    listener.onConnectionChanged(false);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic notifyChar = null;
            writeChar = null;
            for (BluetoothGattService service : g.getServices()) {
                // 跳过标准服务（0x18xx）
                if (service.getUuid().toString().startsWith("000018")) {
                    continue;
                }
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (writeChar == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeChar = c;
                    }
                    if (notifyChar == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notifyChar = c;
                    }
                }
            }
            if (writeChar != null && notifyChar != null) {
                g.setCharacteristicNotification(notifyChar, true);
                BluetoothGattDescriptor d = notifyChar.getDescriptor(CCCD);
                if (d != null) {
                    d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(d);
                }
                connected = true;
            }
            if (listener != null) {
                listener.onConnectionChanged(connected);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            writeDone.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] v = c.getValue();
            synchronized (rx) {
                rx.write(v, 0, v.length);
                byte[] buf = rx.toByteArray();
                int pos = 0;
                while (buf.length - pos >= 3) {
                    int len = ((buf[pos + 1] & 0xFF) << 8) | (buf[pos + 2] & 0xFF);
                    if (buf.length - pos < 3 + len) {
                        break;
                    }
                    onFrame(Arrays.copyOfRange(buf, pos, pos + 3 + len));
                    pos += 3 + len;
                }
                rx.reset();
                rx.write(buf, pos, buf.length - pos);
            }
        }
    };
}
