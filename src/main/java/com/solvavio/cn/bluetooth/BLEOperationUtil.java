/*
 * Scans for Bluetooth LE devices for five seconds, keeps those whose MAC starts with one fixed
 * prefix or whose name starts with "Shark", and drops repeat MACs. It then hands the list to the
 * DeviceOperationInterface through a Handler message. The constructor fetches and enables the
 * adapter through Comm.context, so that context must be set before construction. Apart from
 * startScan and stopScan, the CommDeviceManager methods do no work and return constant values.
 */
package com.solvavio.cn.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.solvavio.cn.card.CommDeviceManager;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.SetAlarmEntity;
import com.solvavio.cn.util.Comm;
import com.solvavio.cn.util.DeviceType;
import com.solvavio.cn.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙模块具体调用的方法的类
 */
public class BLEOperationUtil implements CommDeviceManager{

    /**
     * Replaced with a new list when each scan starts, so a scan's result holds only devices
     * found by that scan.
     */
    private List<DeviceEntity> mScanResult = new ArrayList<>();
    /**
     * Only read in the handler at scan end, where a null value is rejected before use.
     */
    private DeviceOperationInterface operationInterface;

    public BLEOperationUtil(DeviceOperationInterface operationInterface){
        super();
        // Runs before operationInterface is assigned. If the system has no adapter,
        // mBluetoothAdapter stays null and every later adapter call is skipped by its null check.
        initBLEAdapter();
        this.operationInterface = operationInterface;
    }

    /**
     * Message what 0 comes only from the delayed runnable in startScan and reports the list of the
     * scan just ended.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 扫描结束后的回调事件
                case 0:
                    if(operationInterface == null){
                        throw new NullPointerException(
                                "DeviceOperationInterface is null");//operationInterface is null
                    }
                    // Hands over the list object itself; the next startScan assigns a fresh list
                    // to the field instead of clearing this one.
                    operationInterface.scanResult(mScanResult);
                    break;
            }
        };
    };

    /**
     * 判断该蓝牙设备是否已经存在
     * @param data 蓝牙设备数据
     * @return 已存在相同MAC地址的设备时返回true
     */
    private boolean isExit(DeviceEntity data) {
        // Exact, case-sensitive string match on MAC: with "AA:BB:CC:00:11:22" already stored, the
        // same address returns true, but "aa:bb:cc:00:11:22" does not.
        if(mScanResult != null && mScanResult.size() > 0){
            for(int i = 0; i < mScanResult.size(); i++){
                if (data.getMac().equals(mScanResult.get(i).getMac())) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 蓝牙扫描类
     */
    private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Each callback builds a new entity. The + "" turns a null name into the text "null".
            DeviceEntity btData = new DeviceEntity();
            btData.setName(device.getName() + "");
            btData.setMac(device.getAddress() + "");
            // 如果是滴滴的设备这样设置
            if(device.getAddress().substring(0,8).equalsIgnoreCase("F4:06:A5")){
                btData.setDeviceType(DeviceType.DEVICE_TYPE_DIDI);
                if(!isExit(btData)){
                    mScanResult.add(btData);
                }
            }
            // 名称以Shark开头的设备这样设置
            else if(device.getName() != null && device.getName().startsWith("Shark")){

                btData.setDeviceType(DeviceType.DEVICE_TYPE_SHARKEY);
                btData.setPairType(1);
                btData.setType(5);
                btData.setCommMode(0);
                btData.setSafePairType(1);
                if(!isExit(btData)){
                    mScanResult.add(btData);
                }
            }
            // Logs every device the scan reports, including repeats and ones not added.
            LogUtil.e("扫描", device.getName() + "   " + device.getAddress());
        }
    };
    private BluetoothAdapter mBluetoothAdapter;

    private void initBLEAdapter(){
        // 获得mBluetoothAdapter对象
        BluetoothManager bluetoothManager =
                (BluetoothManager) Comm.context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // enable() only asks the system to turn Bluetooth on and does not wait, so a scan started
        // at once may find nothing.
        if(mBluetoothAdapter != null){
            mBluetoothAdapter.enable();
        }else{
            // 该设备不支持蓝牙功能
            LogUtil.e("BLEOperationUtil","该设备不支持蓝牙功能");
        }
    }
    /**
     * 获取基带版本信息
     *
     * @return 基带版本，获取失败时为null
     */
    private String getBasePhoneVersion() {
        Class<?> c = null;
        Object object = null;
        String basebandVersion = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            object = c.newInstance();
            Method method = c.getMethod("get", String.class, String.class);
            // Reads the baseband property through reflection; "no message" is returned when the
            // property is unset, and any reflection failure leaves the result null.
            object = method.invoke(object, "gsm.version.baseband", "no message");
            basebandVersion = object.toString();
        } catch (Exception e) {
        }
        return basebandVersion;
    }

    /**
     * Answers false without consulting the adapter.
     */
    @Override
    public boolean queryBluetoothState() {
        return false;
    }

    @Override
    public void connectBluetoothDevice() {

    }

    @Override
    public void disconnectBluetoothDevice() {

    }

    @Override
    public byte[] transiveAPDU(byte[] bytes) {
        return new byte[0];
    }

    @Override
    public boolean openSEChannel() {
        return false;
    }

    @Override
    public void startScan() {
        // 5s扫描结束，结束扫描
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置5秒后停止扫描
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(mScanCallback);
                }
                mHandler.sendEmptyMessage(0);
            }
        }, 5000);
        // 开始扫描
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // A new list rather than clear(), so a list already delivered by scanResult keeps
                // its contents.
                mScanResult = new ArrayList<>();
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.startLeScan(mScanCallback);
                    LogUtil.e("BLEOperationUtil","开始扫描");
                }
            }
        });

    }

    @Override
    public void stopScan() {
        // Stops the adapter scan only; the delayed runnable from startScan still fires and still
        // reports the list.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mScanCallback);
        }
    }

    @Override
    public void closeSEChannel() {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void bindDevice() {

    }

    @Override
    public void queryBattery() {

    }

    @Override
    public void getSportData(int weight, int height) {

    }

    @Override
    public void getSleepData() {

    }

    @Override
    public void setAlarmNotice(List<SetAlarmEntity> list) {

    }

    @Override
    public void getAllAlarm() {

    }

    @Override
    public void setCallAlert(String callTime, String phoneNum, String name) {

    }

    @Override
    public void clostCallAlert() {

    }

    @Override
    public void setSMSAlert(int count, int position, String content) {

    }

    @Override
    public void closeSMSAlert() {

    }
}
