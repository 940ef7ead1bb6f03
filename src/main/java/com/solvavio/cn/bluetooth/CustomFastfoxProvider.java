/*
 * Adapts a Bluetooth LE wearable manager library to the app's CommDeviceManager interface and
 * receives that library's connection, scan, sync and step callbacks. Most device requests run on a
 * new thread and post their result as a Message code to mHandler, which converts the data and
 * calls the DeviceOperationInterface, SportSleepDataInterface or SportDeviceAlarmInterface. The
 * list of paired devices is loaded from shared preferences under "dididevices" and rewritten there
 * after a successful binding. Connection, pairing and step storage all read the shared
 * Comm.CURRENT_DEVICE, so it must be set before connecting. The sport and alarm interfaces must be
 * set before their data is requested, because the handler calls them without checking for null.
 */
package com.solvavio.cn.bluetooth;

import android.content.ContentValues;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.fendaza.library.BluetoothConnectListener;
import com.fendaza.library.BluetoothLeManager;
import com.fendaza.library.DaySportsData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvavio.cn.card.CommDeviceManager;
import com.solvavio.cn.entity.AlarmNoticeEntity;
import com.solvavio.cn.entity.Daysleepdata;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.SetAlarmEntity;
import com.solvavio.cn.entity.SleepDataEntity;
import com.solvavio.cn.entity.SportDataEntity;
import com.solvavio.cn.util.Comm;
import com.solvavio.cn.util.DeviceType;
import com.solvavio.cn.util.FastFoxSleepData;
import com.solvavio.cn.util.HexStr2ByteArrayUtils;
import com.solvavio.cn.util.SPUtils;
import com.solvavio.cn.util.sql.SqliteDataBaseManager;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays two roles: callers use it through CommDeviceManager, and the manager library calls it back
 * through BluetoothConnectListener.
 */
public class CustomFastfoxProvider implements CommDeviceManager, BluetoothConnectListener {

    /**
     * Receives scan results, connection outcomes and pairing notices from the handler.
     */
    private DeviceOperationInterface listener;
    private BluetoothLeManager le;
    /**
     * Scan results gathered since the last startScan; each new result posts this same list object
     * to the handler.
     */
    private List<DeviceEntity> returnList;
    /**
     * Devices already bound, matched by MAC in isExist; it is appended to and persisted only in
     * handler case 3.
     */
    private List<DeviceEntity> devices;
    /**
     * Runs the database writes for step records, so each record is stored off the callback thread.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private SportSleepDataInterface sportSleepDataInterface;
    private SportDeviceAlarmInterface sportDeviceAlarmInterface;
    private CountDownLatch mCountDown;


    private static final String TAG = CustomFastfoxProvider.class.getSimpleName();

    /**
     * The first provider in the process creates the manager with this object as its listener and
     * sets Comm.isInit. Later providers fetch the existing instance and register themselves
     * through setmConnectListener. Comm.context must already be set in both cases.
     */
    public CustomFastfoxProvider(DeviceOperationInterface operation) {
        if (Comm.isInit) {
            le = BluetoothLeManager.getInstance(Comm.context);
            le.setmConnectListener(this);
        } else {
            Comm.isInit = true;
            le = BluetoothLeManager.getInstance(Comm.context, this, false);
        }
        listener = operation;
        returnList = new ArrayList<DeviceEntity>();
        String devicesStr = (String) SPUtils.get(Comm.context.getApplicationContext(), "dididevices", "");
        // An empty preference value means nothing has been bound yet, so an empty list is used
        // instead of parsing JSON.
        if (!devicesStr.equals("")) {
            Gson gson = new Gson();
            devices = gson.fromJson(devicesStr, new TypeToken<List<DeviceEntity>>() {
            }.getType());
        } else {
            devices = new ArrayList<>();
        }
    }

    public void setSportDeviceAlarmInterface(SportDeviceAlarmInterface listener) {
        sportDeviceAlarmInterface = listener;
    }

    /**
     * Reads five alarm slots of eight hex characters each, after a two-character lead byte. For
     * slot i, with n = i * 8, the repeat byte is read at 4 + n, the hour at 6 + n and the minute
     * at 8 + n. The last slot reads its minute from characters 40 to 42, so the string needs at
     * least 42 hex characters (21 bytes). A shorter string throws StringIndexOutOfBoundsException.
     */
    private List<SetAlarmEntity> getAlarmData(String alarmHex) {
        List<SetAlarmEntity> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            int n = i * 8;
            SetAlarmEntity entity = new SetAlarmEntity();
            int idByte = Integer.parseInt(alarmHex.substring(0, 2), 16);
            int unusedByte = Integer.parseInt(alarmHex.substring(2 + n, 2 + n +
                    2), 16);

            int repeatByte = Integer.parseInt(alarmHex.substring(4 + n, 4 + n + 2), 16);
            // A repeat byte of zero marks the whole slot as off, whatever its time.
            if (repeatByte == 0) {
                entity.setAlert(false);
            } else {
                entity.setAlert(true);
            }

            String repeatBits = HexStr2ByteArrayUtils.byteToBit((byte) repeatByte);

            int rawHour = Integer.parseInt(alarmHex.substring(6 + n, 6 + n + 2), 16);
            int rawMinute = Integer.parseInt(alarmHex.substring(8 + n, 8 + n + 2), 16);
            int hour = 0, minute = 0;
            // If either value is out of range, both stay 0. For example, a raw hour of 0x18 (24)
            // makes the slot read 00:00.
            if (rawHour >= 0 && rawHour <= 23 && rawMinute >= 0 && rawMinute <= 59) {
                hour = Integer.parseInt(alarmHex.substring(6 + n, 6 + n + 2), 16);
                minute = Integer.parseInt(alarmHex.substring(8 + n, 8 + n + 2), 16);
            }

            // Keeps characters 1 to 7 of the bit string, giving one character per weekday.
            repeatBits = repeatBits.substring(1, 8);
            List<AlarmNoticeEntity> listNotice = new ArrayList<AlarmNoticeEntity>();
            for (int j = 0; j < 7; j++) {
                // Reads from the end of the seven kept characters. j = 0 takes index 6 for 周一
                // (Monday), and j = 6 takes index 0 for 周日 (Sunday).
                String dayBit = repeatBits.substring(7 - j - 1, 7 - j);
                int result = Integer.parseInt(dayBit);

                AlarmNoticeEntity notice = new AlarmNoticeEntity();
                if (j == 0) {
                    if (result == 0) {
                        notice.setAlert(false);
                    } else {
                        notice.setAlert(true);
                    }
                    notice.setName("周一");
                } else if (j == 1) {
                    if (result == 0) {
                        notice.setAlert(false);
                    } else {
                        notice.setAlert(true);
                    }
                    notice.setName("周二");
                } else if (j == 2) {
                    if (result == 0) {
                        notice.setAlert(false);
                    } else {
                        notice.setAlert(true);
                    }
                    notice.setName("周三");
                } else if (j == 3) {
                    if (result == 0) {
                        notice.setAlert(false);
                    } else {
                        notice.setAlert(true);
                    }
                    notice.setName("周四");
                } else if (j == 4) {
                    if (result == 0) {
                        notice.setAlert(false);
                    } else {
                        notice.setAlert(true);
                    }
                    notice.setName("周五");
                } else if (j == 5) {
                    if (result == 0) {
                        notice.setAlert(false);
                    } else {
                        notice.setAlert(true);
                    }
                    notice.setName("周六");
                } else if (j == 6) {
                    if (result == 0) {
                        notice.setAlert(false);
                    } else {
                        notice.setAlert(true);
                    }
                    notice.setName("周日");
                }
                listNotice.add(notice);
            }
            // Slot ids are numbered 1 to 5 by position in the data.
            entity.setId(i + 1);
            entity.setHours(hour);
            entity.setMinutes(minute);
            entity.setList(listNotice);
            list.add(entity);
        }
        return list;
    }

    public void setSportSleepDataInterface(SportSleepDataInterface listener) {
        this.sportSleepDataInterface = listener;
    }

    /**
     * Linear search by MAC that returns the stored entity, or null when none matches. The argument
     * and its MAC must be non-null, because getMac().equals is called on them.
     */
    public DeviceEntity isExist(DeviceEntity didi) {
        for (int i = 0; i < devices.size(); i++) {
            if (didi.getMac().equals(devices.get(i).getMac())) {
                return devices.get(i);
            }
        }
        return null;
    }

    private String getBasePhoneVersion() {
        Class<?> c = null;
        String version = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            Object obj = c.newInstance();
            Method get = c.getMethod("get", new Class<?>[]{String.class, String.class});
            Object basebandVersion = get.invoke(obj, new Object[]{"gsm.version.baseband", "no message"});
            version = basebandVersion.toString();
        } catch (Exception e) {
        }
        return version;
    }

    @Override
    public boolean queryBluetoothState() {
        // Reports false when there is no manager, without asking the library.
        return le == null ? false : le.isConnected();
    }

    /**
     * Does nothing unless a current device with a MAC is set. The sync flag is set before connect,
     * so a successful connection ends in onSyncFinished. That callback, not isConnected(true), is
     * where success gets reported to the listener.
     */
    @Override
    public void connectBluetoothDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Comm.CURRENT_DEVICE != null && le != null && Comm.CURRENT_DEVICE.getMac() != null) {
                    le.setSyncFlag(true);
                    le.connect(Comm.CURRENT_DEVICE.getMac());
                    Log.e("didi手环", "连接并同步数据请求");
                }
            }
        }).start();
    }

    @Override
    public void disconnectBluetoothDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    le.disconnect();
                }
            }
        }).start();
    }

    @Override
    public byte[] transiveAPDU(byte[] bytes) {
        Log.e("sendAPDU", "" + HexStr2ByteArrayUtils.bytesToHexString(bytes));
        if (le == null) {
            return null;
        }
        byte[] result = le.sendApdu(bytes);
        Log.e("resultAPDU", "返回" + "   " + HexStr2ByteArrayUtils.bytesToHexString(result));
        return result;
    }

    @Override
    public boolean openSEChannel() {
        return le.open_card();
    }

    @Override
    public void startScan() {
        returnList = new ArrayList<DeviceEntity>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    le.scanForTime(8);
                }
            }
        }).start();
    }

    @Override
    public void stopScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    le.stopScan();
                    Log.e("didi手环扫描", "已停止");
                }
            }
        }).start();
    }

    @Override
    public void closeSEChannel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    le.close_card();
                }
            }
        }).start();
    }

    @Override
    public void setCallAlert(String callTime, String phoneNum, String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    boolean flag = le.open_incoming_remind(true);
                    if (flag) {
                        le.setphoneremind();
                    }
                }
            }
        }).start();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void bindDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    int bindResult = le.deviceBinding();
                    Message message = new Message();
                    message.obj = bindResult;
                    message.what = 3;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void queryBattery() {
        String battery = (String) SPUtils.get(Comm.context, "didiDeviceBattery", "");
        if (battery != null && !battery.isEmpty()) {
            int mybattery = Integer.valueOf(battery);
            sportSleepDataInterface.getBattery(mybattery);
        }
    }

    @Override
    public void isConnected(boolean connected, int port) {
        if (connected) {
            Log.e("didi", "连接成功");
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onScanResult(String mac, String ssid) {
        DeviceEntity deviceEntity = new DeviceEntity();
        deviceEntity.setMac(mac);
        deviceEntity.setName(ssid);
        deviceEntity.setSerNum("");
        deviceEntity.setDeviceType(DeviceType.DEVICE_TYPE_DIDI);

        returnList.add(deviceEntity);
        if (returnList.size() > 0) {
            // drop entries with a duplicate MAC address
            for (int i = 0; i < returnList.size(); i++) {
                for (int j = 0; j < returnList.size(); j++) {
                    if (i == j) continue;
                    if (returnList.get(j).getMac().equals(returnList.get(i).getMac())) {
                        returnList.remove(returnList.get(j));
                    }
                }
            }

            Message message = new Message();
            message.what = 0;
            // The message carries returnList itself rather than a copy, so the listener gets the
            // same object that later scan results keep changing.
            message.obj = returnList;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void getSportData(final int weight, final int height) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DaySportsData> list = new ArrayList();
                // Requests up to seven days, indexed 0–6. The list is posted when the manager
                // returns null, or after the loop ends otherwise. The loop reads
                // Comm.CURRENT_DEVICE without checking it for null.
                for (int i = 0; i < 7; i++) {
                    if (le != null) {
                        DaySportsData data = le.getDaySportsData(i, Comm.CURRENT_DEVICE.getMac(), height, weight);
                        if (data == null) {
                            Message message = new Message();
                            message.obj = list;
                            message.what = 5;
                            mHandler.sendMessage(message);
                            return;
                        }
                        list.add(data);
                    }
                }
                Message message = new Message();
                message.obj = list;
                message.what = 5;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void getSleepData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Daysleepdata daysleepdata = null;
                try {
                    // Sleep data is computed from the current time. A ParseException posts no
                    // result.
                    daysleepdata = FastFoxSleepData.parseforsleepdata(Comm.context, new Date().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                Message message = new Message();
                message.what = 8;
                message.obj = daysleepdata;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void setAlarmNotice(final List<SetAlarmEntity> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    for (int i = 0; i < list.size(); i++) {
                        SetAlarmEntity entity = list.get(i);
                        boolean flag = le.setAlarm(entity.getId(), entity.getRepeatMode(), entity.getHours(), entity.getMinutes());
                        Message message = new Message();
                        message.what = 6;
                        message.obj = flag;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    @Override
    public void getAllAlarm() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    byte[] result = le.readAlarm();
                    Message message = new Message();
                    message.what = 7;
                    message.obj = result;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void clostCallAlert() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    le.closephoneremind();
                }
            }
        }).start();
    }

    @Override
    public void setSMSAlert(int itemCount, int function, String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (le != null) {
                    le.open_sms_remind(true);
                }
            }
        }).start();
    }

    @Override
    public void closeSMSAlert() {

    }

    @Override
    public void onSyncFinished(int version, int battery) {
        Log.e("didi手环", "同步数据请求成功" + battery);
        SPUtils.put(Comm.context, "didiDeviceBattery", "" + battery);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSyncStepData(final int steps, final int stepsType, final long startTime, final long endTime, final int progress) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("steps", steps);
                    values.put("stepsType", stepsType);
                    values.put("startTime", startTime * 1000L);
                    values.put("endTime", endTime * 1000L);
                    SqliteDataBaseManager man = SqliteDataBaseManager.getInstance(Comm.context,
                            Comm.DATABASE_NAME + Comm.CURRENT_DEVICE.getMac().replace(":", ""));
                    boolean insert = man.insert(Comm.DATABASE_NAME + Comm.CURRENT_DEVICE.getMac().replace(":", ""), null, values);
                    // The line is logged only when insert reports success.
                    if (insert) {
                        Log.e(TAG, "步数:" + steps + ",类型：" + stepsType + ",开始时间:" + startTime * 1000L + ",结束时间:" + endTime * 1000L + ",进度：" + progress + "\n");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "异常：" + e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void onOTAProgress(long offset, long size) {
    }

    @Override
    public void onOTAFinished() {

    }

    @Override
    public void onOTAError(int code) {

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the provider. The
     * provider must therefore be created on a thread that has a Looper, and every listener call
     * below runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 scan list, 1 sync finished, 2 disconnected, 3 binding result, 5 sport days,
            // 6 alarm write result, 7 alarm bytes, 8 sleep data.
            switch (msg.what) {
                case 0:
                    List<DeviceEntity> list = (List<DeviceEntity>) msg.obj;
                    // An empty scan list is reported as a new empty list rather than the shared
                    // returnList.
                    if (list.size() > 0) {
                        listener.scanResult(list);
                        Log.e("回调", "返回成功" + list.size());
                    } else {
                        listener.scanResult(new ArrayList<DeviceEntity>());
                    }
                    break;
                case 1:
                    // A device already in the paired list is reported as connected (1). An unknown
                    // device triggers notifyPair(2) and a binding request, whose outcome comes
                    // back as case 3.
                    if (isExist(Comm.CURRENT_DEVICE) != null) {
                        if (listener != null) {
                            listener.connectResult(1);  //连接通知
                        } else {
                            Log.e("嘀嘀手环连接成功", "回调接口为空");
                        }
                    } else {
                        listener.notifyPair(2);
                        bindDevice();
                    }
                    break;
                case 2:
                    // The current device is cleared only when a listener is present.
                    if (listener != null) {
                        listener.connectResult(3);  //连接不通通知
                        Comm.CURRENT_DEVICE = null;
                    }
                    break;
                case 3:
                    int bindResult = (Integer) msg.obj;
                    // 连接成功
                    if (bindResult == 0) {
                        listener.connectResult(1);
                        if (isExist(Comm.CURRENT_DEVICE) == null) {
                            Comm.CURRENT_DEVICE.setSerNum("0");
                            devices.add(Comm.CURRENT_DEVICE);
                            SPUtils.put(Comm.context.getApplicationContext(), "dididevices", new Gson().toJson(devices).toString());
                        }
                    } else {
                        listener.connectResult(3);
                    }
                    break;
                case 5:
                    List<DaySportsData> result = (List<DaySportsData>) msg.obj;
                    List<SportDataEntity> sportDataList = new ArrayList<SportDataEntity>();

                    // The sport callback is always called, with an empty list when there is no
                    // data or the list is null.
                    if (result != null && result.size() > 0) {
                        List<SportDataEntity> sportList = new ArrayList<SportDataEntity>();
                        for (int i = 0; i < result.size(); i++) {
                            DaySportsData resultData = result.get(i);
                            SportDataEntity sportDataEntity = new SportDataEntity();
                            // Each day's timestamp is multiplied by 1000 before it is stored, the
                            // same scaling onSyncStepData uses.
                            sportDataEntity.setTime(resultData.timestamp * 1000);
                            sportDataEntity.setSteps(resultData.totalSteps);
                            sportDataEntity.setCalories(resultData.totalCalories);
                            sportDataEntity.setDistance(resultData.totalDistance);
                            sportDataEntity.setWalkDistance(resultData.walkDistance);
                            sportDataEntity.setWalkCalories(resultData.walkCalories);
                            sportDataEntity.setWalkSteps(resultData.walkSteps);
                            sportDataEntity.setRunCalories(resultData.runCalories);
                            sportDataEntity.setRunSteps(resultData.runSteps);
                            sportList.add(sportDataEntity);
                        }
                        sportDataList.addAll(sportList);

                        sportSleepDataInterface.getSportData(sportDataList);
                    } else {
                        sportSleepDataInterface.getSportData(sportDataList);
                    }
                    break;
                case 6:
                    // The Boolean posted by setAlarmNotice is unboxed here; one callback fires per
                    // alarm written.
                    boolean alarmSet = (boolean) msg.obj;

                    sportDeviceAlarmInterface.setAlarmNoticeResult(alarmSet);
                    break;
                case 7:
                    byte[] resultAlarm = (byte[]) msg.obj;   //获取闹钟数据
                    // A non-empty response is turned into hex and parsed. It needs at least 21
                    // bytes, or getAlarmData throws while reading the slots.
                    if (resultAlarm.length > 0) {
                        String alarmHex = HexStr2ByteArrayUtils.bytesToHexString(resultAlarm);
                        List<SetAlarmEntity> listresult = getAlarmData(alarmHex);
                        sportDeviceAlarmInterface.getAllAlarm(listresult);
                    } else {
                        sportDeviceAlarmInterface.getAllAlarm(new ArrayList<SetAlarmEntity>());
                    }
                    break;
                case 8:
                    Daysleepdata daysleepdata = (Daysleepdata) msg.obj;
                    SleepDataEntity sleepResult = new SleepDataEntity();
                    sleepResult.setDeepTime(daysleepdata.getDaydeepsleep());
                    // This light-time value is overwritten a few lines below. Deep time is also set twice
                    // with the same value.
                    sleepResult.setLightTime(new Long(new Double(daysleepdata.getDaywholesleep()).longValue()));
                    long startime = daysleepdata.getStartTime();
                    long endTime = daysleepdata.getEndTime();
                    // Duration in whole minutes, from start and end times in milliseconds. For
                    // example, a start of 0 and an end of 27,000,000 gives 27,000,000 / 1000 / 60
                    // = 450.
                    sleepResult.setTotalTime((int) ((endTime - startime) / 1000 / 60));
                    sleepResult.setStartTime(startime);
                    sleepResult.setEndTime(endTime);
                    sleepResult.setDeepTime(daysleepdata.getDaydeepsleep());
                    sleepResult.setLightTime((long) daysleepdata.getDaywholesleep());

                    // Only the final light-time and deep-time values set just above reach the
                    // callback.
                    sportSleepDataInterface.getSleepData(sleepResult);
                    break;
                default:
                    break;
            }
        }
    };
}
