/*
 * Adapts the Sharkey band SDK to CommDeviceManager, covering scanning, connecting, APDU exchange,
 * battery, pedometer, sleep and alarm commands. Blocking SDK calls run on newly started threads,
 * which post numbered messages to mHandler. The handler turns the raw results into app entities
 * and calls the registered listener interfaces on the handler's thread. Sport, sleep and alarm
 * requests take two steps: setTime runs first on a worker thread, and its success posts message 7,
 * 10 or 13, which starts the real read or write on another worker thread. Devices that have
 * connected are kept as JSON under "devices" in SPUtils and matched by MAC.
 */
package com.solvavio.cn.bluetooth;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvavio.cn.card.CommDeviceManager;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.SetAlarmEntity;
import com.solvavio.cn.entity.SleepDataEntity;
import com.solvavio.cn.entity.SleepInfoEntity;
import com.solvavio.cn.entity.SportDataEntity;
import com.solvavio.cn.util.Comm;
import com.solvavio.cn.util.DeviceType;
import com.solvavio.cn.util.HexStr2ByteArrayUtils;
import com.solvavio.cn.util.SPUtils;
import com.garbebex.sharkey.sdk.ISharkeyFunc;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;
import com.garbebex.sharkey.sdk.api.comm.bean.ApduRes;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.api.comm.bean.ElecQuantityRes;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.conn.IScanListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.garbebex.sharkey.sdk.api.pedo.bean.SportsRes;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDetailBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CustomSharkeyProvider implements CommDeviceManager {
    /**
     * SDK facade taken from the singleton after init; every device call goes through its conn(),
     * apdu(), comm(), scan(), pedo() or sleep() section.
     */
    private ISharkeyFunc sharkeyFunc;
    /**
     * Receives pair prompts, connection states and scan lists from handler messages 1 to 5.
     */
    private DeviceOperationInterface operationInterface;
    private SportSleepDataInterface sportSleepDataInterface;
    private SportDeviceAlarmInterface sportDeviceAlarmInterface;
    /**
     * Stored by getSportData(int, int) and read by the worker thread that passes height and weight
     * to getSportsRes for each pedometer record.
     */
    private int userWeight;
    private int userHeight;
    /**
     * Written by the sport-reading worker thread; handler case 9 works on its own copies,
     * deserialized from the message Bundle, rather than on these fields.
     */
    private List<SportsRes> sportsResList;
    private List<PedoData> pedoDataList;
    private CountDownLatch mLatch;
    /**
     * Devices that have reached connected status at least once, restored in the constructor and
     * rewritten to SPUtils whenever a new one is added.
     */
    private List<DeviceEntity> savedDevices;
    /**
     * Replaced with a new list at the start of each scan; the same list object is handed to the
     * handler in message 5.
     */
    private List<DeviceEntity> scannedDevices;

    public void setSportDeviceAlarmInterface(SportDeviceAlarmInterface listener) {
        this.sportDeviceAlarmInterface = listener;
    }

    /**
     * Comm.context must already be set, since both SDK init and the preference read use it; an
     * empty stored string means no device has been saved yet.
     */
    public CustomSharkeyProvider(DeviceOperationInterface listener) {
        SharkeyFuncImpl.init(Comm.context);
        sharkeyFunc = SharkeyFuncImpl.getIns();
        operationInterface = listener;
        scannedDevices = new ArrayList<>();
        String str = (String) SPUtils.get(Comm.context, "devices", "");
        if (!str.equals("")) {
            savedDevices = new Gson().fromJson(str, new TypeToken<List<DeviceEntity>>() {
            }.getType());
        } else {
            savedDevices = new ArrayList<>();
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this provider, so that
     * thread needs a Looper. Message 8 (no usable pedometer data) reports an empty sport list.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 pairing prompt, 2 connected, 3 connection status 2, 4 disconnected,
            // 5 scan list, 6 battery, 7 and 8 sport read or empty result, 9 sport records, 10 and
            // 11 sleep read or result, 12 alarm write result, 13 alarm write request.
            switch (msg.what) {
                case 1:
                    operationInterface.notifyPair(1);
                    break;
                case 2:
                    operationInterface.connectResult(1);
                    break;
                case 3:
                    operationInterface.connectResult(2);
                    break;
                case 4:
                    operationInterface.connectResult(3);
                    // Clearing the current device means connectBluetoothDevice cannot be used
                    // again until a new connection succeeds.
                    Comm.CURRENT_DEVICE = null;
                    break;
                case 5:
                    operationInterface.scanResult(msg.obj);
                    break;
                case 6:
                    // The SDK level is scaled by 25, so a reported 3 reaches the listener as 75.
                    int quantity = (int) msg.obj;
                    if (sportSleepDataInterface != null) {
                        sportSleepDataInterface.getBattery(quantity * 25);
                    }
                    break;
                case 7:
                    getSportData();
                    break;
                case 8:
                    if (sportSleepDataInterface != null) {
                        sportSleepDataInterface.getSportData(new ArrayList<SportDataEntity>());
                    }
                    break;
                case 9:
                    // Both lists arrive as JSON strings in the Bundle built by the sport-reading
                    // thread, under the keys "data" and "sportCount".
                    List<PedoData> pedoDataList = new Gson().fromJson(msg.getData().getString("data"), new TypeToken<List<PedoData>>() {
                    }.getType());
                    List<SportsRes> sportsRes = new Gson().fromJson(msg.getData().getString("sportCount"), new TypeToken<List<SportsRes>>() {
                    }.getType());
                    List<SportDataEntity> resultList = new ArrayList<>();
                    // If either list is null or empty, the listener still gets a call, with an
                    // empty list. The loop indexes pedoDataList by the sportsRes index, so both
                    // lists must have the same length; the sender only posts when each has seven.
                    if (sportsRes != null && sportsRes.size() > 0 && pedoDataList != null && pedoDataList.size() > 0) {
                        List<SportDataEntity> dataList = new ArrayList<>();
                        for (int i = 0; i < sportsRes.size(); i++) {
                            SportDataEntity entity = new SportDataEntity();
                            // 第i条为i天前
                            entity.setTime(System.currentTimeMillis() - i * 24L * 3600 * 1000);
                            SportsRes sport = sportsRes.get(i);
                            // SDK distances are multiplied by 1000, so 1.5 becomes 1500. The same
                            // scaling is applied to walk and run distances below.
                            entity.setDistance(sport.getDistance() * 1000);
                            entity.setCalories(sport.getkCal());
                            // Type 1 adds the walk and run counts, type 2 uses the all-steps
                            // count, and any other type leaves the total steps unset.
                            if (pedoDataList.get(i).getType() == 1) {
                                int walkNum = pedoDataList.get(i).getWalkNumData();
                                int runNum = pedoDataList.get(i).getRunNumData();
                                entity.setSteps(walkNum + runNum);
                            } else if (pedoDataList.get(i).getType() == 2) {
                                int stepCount = pedoDataList.get(i).getAllNumData();
                                entity.setSteps(stepCount);
                            }
                            entity.setWalkSteps(pedoDataList.get(i).getWalkNumData());
                            entity.setWalkCalories(sport.getkCalWalk());
                            entity.setWalkDistance(sport.getDistanceWalk() * 1000);
                            entity.setRunSteps(pedoDataList.get(i).getRunNumData());
                            entity.setRunCalories(sport.getkCalRun());
                            entity.setRunDistance(sport.getDistanceRun() * 1000);
                            // i always equals the current list size here, so this insert is an
                            // append in index order.
                            dataList.add(i, entity);
                        }
                        resultList.addAll(dataList);
                    }
                    if (sportSleepDataInterface != null) {
                        sportSleepDataInterface.getSportData(resultList);
                    }
                    break;
                case 10:
                    getSleep();
                    break;
                case 11:
                    // A null or empty detail list makes the listener receive null. This case calls
                    // sportSleepDataInterface without a null check, so it must be set before
                    // getSleepData is called.
                    SleepDataBean entity = (SleepDataBean) msg.obj;
                    if (entity.getDetailList() != null && entity.getDetailList().size() > 0) {
                        SleepDataEntity sleepDataEntity = new SleepDataEntity();
                        List<SleepDetailBean> list = entity.getDetailList();
                        List<SleepInfoEntity> sleepInfoList = new ArrayList<>();
                        long deepTime = 0;
                        long lightTime = 0;
                        for (int i = 0; i < list.size(); i++) {
                            SleepInfoEntity infoEntity = new SleepInfoEntity();

                            // The night starts with the first segment and ends with the last one.
                            long sleepStartTime = list.get(i).getSleepStartMinutes().getTime();
                            if (i == 0) {
                                sleepDataEntity.setStartTime(sleepStartTime);
                            }
                            long sleepEndTime = list.get(i).getSleepEndMinutes().getTime();
                            if (i == (list.size() - 1)) {
                                sleepDataEntity.setEndTime(sleepEndTime);
                            }
                            infoEntity.setSleepStartTime(sleepStartTime);
                            infoEntity.setSleepEndTime(sleepEndTime);
                            // Deep sleep arrives in minutes and is converted to milliseconds; 90
                            // minutes becomes 5,400,000 ms.
                            long deep = list.get(i).getDeep() * 60 * 1000;
                            deepTime = deepTime + deep;
                            // Light sleep is whatever part of the segment is not deep. For
                            // example, a 23:00 to 01:00 segment lasts 7,200,000 ms, so with
                            // 5,400,000 ms of deep sleep the light time is 1,800,000 ms.
                            long light = sleepEndTime - sleepStartTime - deep;
                            lightTime = lightTime + light;
                            infoEntity.setDeepTime(deep);
                            infoEntity.setLightTime(light);
                            sleepInfoList.add(infoEntity);
                        }
                        // The total in minutes equals the summed segment lengths; 7,200,000 ms
                        // gives 120.
                        sleepDataEntity.setTotalTime((int) ((deepTime + lightTime) / 1000 / 60));
                        sleepDataEntity.setSleepInfos(sleepInfoList);
                        sleepDataEntity.setDeepTime(deepTime);
                        sleepDataEntity.setLightTime(lightTime);
                        sportSleepDataInterface.getSleepData(sleepDataEntity);
                    } else {
                        sportSleepDataInterface.getSleepData(null);
                    }
                    break;
                case 12:
                    CmdRes setAlarmRes = (CmdRes) msg.obj;
                    // A result code of 0 means the band accepted the alarms.
                    // sportDeviceAlarmInterface must be set, because it is called without a null
                    // check.
                    if (setAlarmRes.getRes() == 0) {
                        sportDeviceAlarmInterface.setAlarmNoticeResult(true);
                    } else {
                        sportDeviceAlarmInterface.setAlarmNoticeResult(false);
                    }
                    break;
                case 13:
                    // Unchecked cast of the list that setAlarmNotice put into message 13.
                    List<SetAlarmEntity> list = (List<SetAlarmEntity>) msg.obj;
                    setAlarm(list);
                    break;
            }
        }
    };

    /**
     * Builds 20:00:00 local time on the previous day and reports whether the timestamp is earlier.
     * On the first of a month, the day value 0 rolls back to the last day of the previous month
     * through Calendar's lenient handling.
     */
    private boolean isYesterday(long timestamp) {
        Calendar currentTime = Calendar.getInstance();

        Calendar yesterday = Calendar.getInstance();
        yesterday.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
        yesterday.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
        yesterday.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH) - 1);
        yesterday.set(Calendar.HOUR_OF_DAY, 20);
        yesterday.set(Calendar.MINUTE,0);
        yesterday.set(Calendar.SECOND, 0);

        long yesterdayStartTime = yesterday.getTimeInMillis();
        yesterday.set(Calendar.HOUR, 23);
        yesterday.set(Calendar.MINUTE, 59);
        yesterday.set(Calendar.SECOND, 59);
        yesterday.set(Calendar.MILLISECOND, 999);
        yesterday.getTimeInMillis();
        //早于昨天20:00时返回true
        return yesterdayStartTime > timestamp;

    }

    /**
     * Reads the system property "gsm.version.baseband" by reflection, with "no message" as its
     * default. The method returns null if any reflective step throws.
     */
    private String getBasePhoneVersion() {
        String VersionName = null;
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = cl.newInstance();
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            VersionName = result.toString();
        } catch (Exception err) {

        }
        return VersionName;
    }

    @Override
    public boolean queryBluetoothState() {
        // Status 1 counts as connected, the same code the connection listener treats as success.
        int status = sharkeyFunc.conn().getConnStatus();
        return status == 1;
    }

    @Override
    public void connectBluetoothDevice() {
        // Comm.CURRENT_DEVICE must be non-null; it is set on a successful connection and cleared
        // by message 4.
        connectDevice(getSharkey(Comm.CURRENT_DEVICE));
    }

    /**
     * Linear search by MAC that returns the first saved entry matching the given device, or null.
     * The argument's MAC must be non-null.
     */
    public DeviceEntity isExist(DeviceEntity sharkey) {
        DeviceEntity entity = null;
        for (int i = 0; i < savedDevices.size(); i++) {
            if (sharkey.getMac().equals(savedDevices.get(i).getMac())) {
                entity = savedDevices.get(i);
                break;
            }
        }
        return entity;
    }

    /**
     * 设备连接操作
     */
    public void connectDevice(final Sharkey sharkey) {
        // Runs on a worker thread because handshake, pair and connect block until the band
        // answers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A device saved earlier reconnects directly from its stored copy, which skips
                    // the handshake and pairing.
                    if (isExist(getDeviceEntity(sharkey)) != null) {
                        sharkeyFunc.conn().connect(getSharkey(isExist(getDeviceEntity(sharkey))));
                    } else {
                        // A failed handshake reports a disconnect (message 4) and returns without
                        // registering the status listener.
                        int res = sharkeyFunc.conn().handShake(sharkey);
                        if (res != 0) {
                            mHandler.sendEmptyMessage(4);
                            return;
                        }
                        int pairResult;
                        int type;
                        int mode = sharkey.getCommMode();

                        // Both comm-mode branches do the same thing: a non-zero pair type posts
                        // message 1 and then pairs, and a non-zero pair result posts message 4 and
                        // stops.
                        if (mode == 1) {
                            type = sharkey.getPairType();
                            if (type != 0) {
                                // Message 1 goes out before the blocking pair() so the listener
                                // can prompt the user to confirm pairing on the band.
                                mHandler.sendEmptyMessage(1);
                                pairResult = sharkeyFunc.conn().pair();
                                if (pairResult != 0) {
                                    mHandler.sendEmptyMessage(4);
                                    return;
                                }
                            }
                        } else {
                            type = sharkey.getPairType();
                            if (type != 0) {
                                mHandler.sendEmptyMessage(1);
                                pairResult = sharkeyFunc.conn().pair();
                                if (pairResult != 0) {
                                    mHandler.sendEmptyMessage(4);
                                    return;
                                }
                            }
                        }
                    }
                    // Registered after both the reconnect path and the pairing path. Status 1
                    // saves and persists a new device, sets CURRENT_DEVICE and posts 2; status 2
                    // posts 3; status 0 posts 4.
                    sharkeyFunc.conn().setConnStatusListener(new ISharkeyConnListener() {
                        @Override
                        public void connStatus(int i) {
                            if (i == 1) {
                                if (isExist(getDeviceEntity(sharkey)) == null) {
                                    savedDevices.add(getDeviceEntity(sharkey));
                                    // The whole list is written again as one JSON string under the
                                    // same key the constructor reads.
                                    SPUtils.put(Comm.context, "devices", new Gson().toJson(savedDevices).toString());
                                }
                                Comm.CURRENT_DEVICE = getDeviceEntity(sharkey);
                                mHandler.sendEmptyMessage(2);
                            } else if (i == 2) {
                                mHandler.sendEmptyMessage(3);
                            } else if (i == 0) {
                                mHandler.sendEmptyMessage(4);
                            }
                        }
                    });
                } catch (Throwable t) {
                    // Any failure here is logged and reported as a disconnect.
                    Log.e("scanFuncDemo", "auth error", t);
                    mHandler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

    @Override
    public void disconnectBluetoothDevice() {
        sharkeyFunc.conn().disConnect();
    }

    @Override
    public byte[] transiveAPDU(byte[] command) {
        Log.e("sendAPDU", HexStr2ByteArrayUtils.bytesToHexString(command) + "");
        // The command is sent as a hex string with a 10,000 ms timeout.
        ApduRes apduRes = sharkeyFunc.apdu().sendAndReceiveApdu
                (HexStr2ByteArrayUtils.bytesToHexString(command), 1000 * 10);
        // Any non-zero result returns null. Otherwise only the first response string is converted
        // back to bytes.
        if (apduRes.getRes() != 0) {
            return null;
        }
        List<String> resultList = apduRes.getApduResps();

        Log.e("resultAPDU", resultList.get(0) + "");
        return HexStr2ByteArrayUtils.hexStringToBytes(resultList.get(0));
    }

    @Override
    public boolean openSEChannel() {
        CmdRes cmdRes = sharkeyFunc.apdu().openChannel();
        // Returns true only when the SDK result code is 0.
        return cmdRes.getRes() == 0;
    }


    /**
     * getDeviceEntity and getSharkey copy the same nine fields in opposite directions, so a device
     * keeps them when it is saved and later rebuilt. Only the entity is also tagged as a Sharkey
     * device type.
     */
    private DeviceEntity getDeviceEntity(Sharkey sharkey) {
        DeviceEntity entity = new DeviceEntity();
        entity.setCommMode(sharkey.getCommMode());
        entity.setMac(sharkey.getMac());
        entity.setName(sharkey.getName());
        entity.setPairType(sharkey.getPairType());
        entity.setSafePairType(sharkey.getSafePairType());
        entity.setType(sharkey.getType());
        entity.setTypeName(sharkey.getTypeName());
        entity.setSerNum(sharkey.getSerNum());
        entity.setVersion(sharkey.getVersion());
        entity.setDeviceType(DeviceType.DEVICE_TYPE_SHARKEY);
        return entity;
    }

    private Sharkey getSharkey(DeviceEntity entity) {
        Sharkey sharkey = new Sharkey();
        sharkey.setCommMode(entity.getCommMode());
        sharkey.setMac(entity.getMac());
        sharkey.setName(entity.getName());
        sharkey.setPairType(entity.getPairType());
        sharkey.setSafePairType(entity.getSafePairType());
        sharkey.setType(entity.getType());
        sharkey.setTypeName(entity.getTypeName());
        sharkey.setSerNum(entity.getSerNum());
        sharkey.setVersion(entity.getVersion());
        return sharkey;
    }

    @Override
    public void startScan() {
        scanDevices();
    }

    public void scanDevices() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each scan starts a new scannedDevices; each hit is appended to it, and result 0 posts
                // the whole list as message 5.
                scannedDevices = new ArrayList<>();
                sharkeyFunc.scan().scan(new IScanListener() {
                    @Override
                    public void onScan(Sharkey sharkey, int result) {
                        // A non-null device is added whatever the result code is; result 0 then
                        // posts the list accumulated so far.
                        if (sharkey != null) {
                            DeviceEntity entity = getDeviceEntity(sharkey);
                            scannedDevices.add(entity);
                        }
                        if (result == 0) {
                            Message msg = new Message();
                            msg.obj = scannedDevices;
                            msg.what = 5;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public List<String> exceptMac() {
                        // A null exclusion list passes no MAC addresses to skip.
                        return null;
                    }
                });
            }
        }).start();
    }

    @Override
    public void stopScan() {

    }

    @Override
    public void closeSEChannel() {
        sharkeyFunc.apdu().closeChannel();
    }


    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void bindDevice() {
    }

    public void setSportSleepDataInterface(SportSleepDataInterface listener) {
        this.sportSleepDataInterface = listener;
    }

    @Override
    public void queryBattery() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The quantity is boxed into msg.obj, and handler case 6 casts it back to int.
                ElecQuantityRes resp = sharkeyFunc.comm().queryElecQuantity();
                Message msg = new Message();
                msg.what = 6;
                msg.obj = resp.getElecQuantity();
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    @Override
    public void getSportData(int weight, int height) {
        // The height and weight are read later by the worker thread started through message 7. If
        // setTime fails, nothing is posted and no sport callback arrives.
        userWeight = weight;
        userHeight = height;
        new Thread(new Runnable() {
            @Override
            public void run() {
                CmdRes res = sharkeyFunc.comm().setTime();
                if (res.getRes() == 0) {
                    mHandler.sendEmptyMessage(7);
                }
            }
        }).start();
    }

    private void getSportData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results are forwarded only when exactly seven records come back. Any other count
                // or null data posts message 8.
                pedoDataList = sharkeyFunc.comm().getPedo(7).getPedoInfos();
                sportsResList = new ArrayList<>();
                if (pedoDataList != null) {
                    for (int i = 0; i <= pedoDataList.size() - 1; i++) {
                        // Each raw pedometer record is converted with the stored height and
                        // weight, in the same order as the records.
                        SportsRes sport = sharkeyFunc.pedo().getSportsRes(pedoDataList.get(i), userHeight, userWeight);
                        sportsResList.add(sport);
                    }
                    if (sportsResList != null && sportsResList.size() == 7 && pedoDataList != null && pedoDataList.size() == 7) {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        // Both lists travel as JSON strings in the Bundle and are deserialized
                        // again in handler case 9.
                        b.putString("data", new Gson().toJson(pedoDataList).toString());
                        b.putString("sportCount", new Gson().toJson(sportsResList).toString());
                        msg.what = 9;
                        msg.setData(b);
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(8);
                    }
                } else {
                    mHandler.sendEmptyMessage(8);
                }
            }
        }).start();
    }

    private void getSleep() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Raw sleep data is run through the SDK's analysis, and the analysed bean goes to
                // handler case 11 as msg.obj.
                SleepDataBean bean = sharkeyFunc.comm().getSleepData();
                SleepDataBean sleepData = sharkeyFunc.sleep().analysisSleepData(bean);
                Message msg = new Message();
                msg.what = 11;
                msg.obj = sleepData;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void getSleepData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CmdRes res = sharkeyFunc.comm().setTime();
                // Same time-sync gate as the sport path: only a successful setTime posts message
                // 10, and a failure gives no callback.
                if (res.getRes() == 0) {
                    mHandler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    @Override
    public void setAlarmNotice(List<SetAlarmEntity> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CmdRes res = sharkeyFunc.comm().setTime();
                if (res.getRes() == 0) {
                    Message msg = new Message();
                    msg.what = 13;
                    // The caller's list is passed by reference to message 13, which hands it to
                    // setAlarm.
                    msg.obj = list;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void setAlarm(final List<SetAlarmEntity> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AlarmBean> alarmBeanList = new ArrayList<>();
                // Each entity becomes one AlarmBean, with enabled set to 1 or 0. The repeat mode
                // goes through a decimal string into a byte, so a value outside -128 to 127, such
                // as 200, throws NumberFormatException.
                for (SetAlarmEntity entity : list) {
                    AlarmBean bean = new AlarmBean();
                    if (entity.isAlert()) {
                        bean.setEnabled(1);
                    } else {
                        bean.setEnabled(0);
                    }
                    bean.setHours(entity.getHours());
                    bean.setMinutes(entity.getMinutes());
                    byte repeat = Byte.valueOf(String.valueOf(entity.getRepeatMode()), 10);
                    bean.setRepeatMode(repeat);
                    alarmBeanList.add(bean);
                }
                // All alarms are sent in one command, and its result goes to handler case 12.
                CmdRes res = sharkeyFunc.comm().setAlarm(alarmBeanList);
                Message msg = new Message();
                msg.what = 12;
                msg.obj = res;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    @Override
    public void getAllAlarm() {
        // No device query is made; the listener always receives a new empty list.
        List<SetAlarmEntity> list = new ArrayList<>();
        sportDeviceAlarmInterface.getAllAlarm(list);
    }

    @Override
    public void setCallAlert(final String callTime, final String phoneNum, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CmdRes cmdRes = sharkeyFunc.comm().callReminder(callTime,phoneNum,name);
                if (cmdRes.getRes() == 0) {

                }
            }
        }).start();
    }

    @Override
    public void clostCallAlert() {

    }

    @Override
    public void setSMSAlert(final int count, final int position, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CmdRes cmdRes =
                        sharkeyFunc.comm().smsReminder(count,position,0,content);
                if (cmdRes.getRes() == 0) {

                }
            }
        }).start();
    }

    @Override
    public void closeSMSAlert() {

    }
}
