/*
 * Scans for band devices through LaserCardutil, lists them, connects to a tapped device and
 * requests sport or sleep data. Results come back through the callback interfaces this activity
 * implements. A scan first registers this activity as the device-operation listener, so
 * scanResult, notifyPair and connectResult arrive here. The data requests pass this activity as
 * the SportSleepDataInterface. Connection state is mirrored into the static
 * SportApplication.isConnected flag.
 */
package com.zenredor.sport.activitynew;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvavio.cn.bluetooth.DeviceOperationInterface;
import com.solvavio.cn.bluetooth.SportSleepDataInterface;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.entity.SleepDataEntity;
import com.solvavio.cn.entity.SportDataEntity;
import com.solvavio.cn.util.ToastUtil;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.ConnectDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeisenCardScanActivity extends BaseActivity implements View.OnClickListener, DeviceOperationInterface, AdapterView.OnItemClickListener, SportSleepDataInterface
{
    private ListView deviceListView;
    private ConnectDeviceAdapter mDeviceAdapter;
    private LaserCardutil laserCardutil;

    /**
     * The list starts empty so the adapter has data before any scan; scanResult later replaces it.
     */
    private List<DeviceEntity> deviceLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leisen_card_scan);

        deviceListView = (ListView) findViewById(R.id.list_devices);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_sacn_devices).setOnClickListener(this);
        findViewById(R.id.btn_get_sport).setOnClickListener(this);
        findViewById(R.id.btn_get_sleep).setOnClickListener(this);

        // This instance is fetched once here, and every button and the item click use it.
        laserCardutil = LaserCardutil.getInstance(getApplicationContext());

        mDeviceAdapter = new ConnectDeviceAdapter(this, deviceLists, R.layout.item_devices);
        deviceListView.setAdapter(mDeviceAdapter);

        deviceListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_sacn_devices:
                // The listener is set again before each scan starts, so scanResult and the pairing
                // callbacks reach this activity.
                laserCardutil.setDeviceOperationInterface(this);
                laserCardutil.startScanDevice();
                break;
            case R.id.btn_get_sport:
                laserCardutil.getSportData(60, 175, this);
                break;
            case R.id.btn_get_sleep:
                laserCardutil.getSleepData(this);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void isConnected(boolean yesOrNo)
    {

    }

    @Override
    public void notifyPair(int type)
    {
        // Type 1 asks the user to tap the band and type 2 to confirm on the device; any other type
        // shows nothing.
        if (type == 1)
        {
            ToastUtil.showMessage(this, "请敲击手环确认绑定");
        } else if (type == 2)
        {
            ToastUtil.showMessage(this, "请在手环设备上确认绑定");
        }
    }

    @Override
    public void connectResult(int resultCode)
    {
        // Only codes 1 and 3 change SportApplication.isConnected. Code 2 just reports progress,
        // and other codes do nothing.
        if (resultCode == 1)
        {
            SportApplication.isConnected = true;
            ToastUtil.showMessage(this, "连接成功");
        } else if (resultCode == 2)
        {
            ToastUtil.showMessage(this, "正在连接");
        } else if (resultCode == 3)
        {
            SportApplication.isConnected = false;
            ToastUtil.showMessage(this, "连接断开");
        }
    }

    @Override
    public void scanResult(Object data)
    {
        // A null or empty result leaves the previous list and adapter as they were and only shows
        // a message.
        List<DeviceEntity> list = (List<DeviceEntity>) data;
        if (list != null && list.size() > 0)
        {
            // onItemClick reads deviceLists, so it follows the list the adapter shows.
            deviceLists = list;
            mDeviceAdapter.refreshDatas(list);
        } else
        {
            ToastUtil.showMessage(this, "没有扫描到任何设备");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes deviceLists directly; this holds because deviceLists and the adapter
        // are set from the same scan list.
        DeviceEntity mDevices = deviceLists.get(position);
        laserCardutil.connectDevice(mDevices);
    }

    @Override
    public void getBattery(int battery)
    {

    }

    @Override
    public void getSportData(List<SportDataEntity> list)
    {
        if (list != null)
        {
            ToastUtil.showMessage(this, list.toArray().toString());
        }
    }

    @Override
    public void getSleepData(SleepDataEntity sleepDataEntity)
    {
        // 没有睡眠数据时为null
        if (sleepDataEntity != null && sleepDataEntity.getSleepInfos() != null)
        {
            Log.d("sleep data", sleepDataEntity.getSleepInfos().toArray().toString());
        }
    }
}
