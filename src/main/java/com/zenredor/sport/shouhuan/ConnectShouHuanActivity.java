/*
 * Pairs a bracelet through LaserCardutil: the scan button registers this activity as the device
 * callback and starts a scan, scanResult shows the found devices in a DeviceListFragment, and
 * onConnectListener records the device the user picks. Fragment URIs then drive the flow, where a
 * device-choice URI opens the agreement fragment and agreeing connects to the recorded device. A
 * connectResult of 1 saves the device locally and registers it with the server, whose success
 * opens SportDatasActivity and closes this screen. mConnectedDevice is the shared state, so it
 * must be set before the agree step and before a successful connect result.
 */
package com.zenredor.sport.shouhuan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.easeui.utils.LiteOrmInstance;
import com.solvavio.cn.bluetooth.DeviceOperationInterface;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.DeviceEntity;
import com.solvavio.cn.util.ToastUtil;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.PreferenceManager;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ConnectShouHuanActivity extends BaseActivity implements View.OnClickListener, DeviceOperationInterface, DeviceTypeFragment.OnFragmentInteractionListener, DeviceListFragment.OnContectDeviceListener {

    private LaserCardutil laserCardutil;

    private TextView btn_cancel, about_shouhuan;
    private Button btn_scan;

    private TextView nav_title;
    private DeviceListFragment mDeviceFragment;
    private List<DeviceEntity> deviceLists = new ArrayList<DeviceEntity>();
    /**
     * Set by onConnectListener; connectDevice uses it, and connectResult reads its MAC and pair
     * type.
     */
    private DeviceEntity mConnectedDevice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_shou_huan);
        initView();

    }

    private void initView() {
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        nav_title = (TextView) findViewById(R.id.nav_title);
        nav_title.setText(R.string.title_connect_shouhuan);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_scan.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        laserCardutil = LaserCardutil.getInstance(getApplicationContext());
        about_shouhuan =(TextView) findViewById(R.id.about_shouhuan);
        about_shouhuan.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                // This dialog is dismissed when scanResult arrives.
                showProgressDialog("正在扫描可用设备");
                // The callback is registered before the scan starts, so scanResult, notifyPair and
                // connectResult reach this activity.
                laserCardutil.setDeviceOperationInterface(this);
                laserCardutil.startScanDevice();
                break;
            case R.id.about_shouhuan:
                Intent intent = new Intent(this,SHAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }


    @Override
    public void isConnected(boolean b) {
    }

    /**
     * Type 1 asks the user to tap the bracelet, type 2 asks them to confirm binding on the device,
     * and any other type shows nothing.
     */
    @Override
    public void notifyPair(int type) {
        if (type == 1)
            ToastUtil.showMessage(this, "请敲击手环确认绑定");
        else if (type == 2) {
            ToastUtil.showMessage(this, "请在手环设备上确认绑定");
        }
    }

    /**
     * Codes per the inline comments: 1 connected, 2 connecting, 3 disconnected. The progress
     * dialog is dismissed for every code, including 2.
     */
    @Override
    public void connectResult(int result) {
        dissmissProgressDialog();
        if (result == 1) { // connected
            SportApplication.isConnected = true;
            PreferenceManager.getInstance().setConnectedDevice(mConnectedDevice.getMac());
            LiteOrmInstance.getSingleInstance().save(mConnectedDevice);
            // The bracelet id is the MAC with colons removed and lowercased, so
            // "AA:BB:CC:DD:EE:FF" is stored as "aabbccddeeff".
            PreferenceUtil.saveBraceletId(mContext,account,mConnectedDevice.getMac().replace(":","").toLowerCase());
            PreferenceUtil.saveDeviceId(mContext,account,Util.getIMEI(mContext));
            // The server receives the raw MAC with colons, unlike the stored bracelet id, and an
            // empty sport-data string.
            updateSportData(String.valueOf(mConnectedDevice.getPairType()), mConnectedDevice.getMac(), "");

        } else if (result == 2) {
            ToastUtil.showMessage(this, "正在连接");
        } else if (result == 3) { // disconnected
            SportApplication.isConnected = false;
            ToastUtil.showMessage(this, "连接断开");
        }
    }

    // Registers the bound bracelet with the server
    private void updateSportData(String bracelet_type, String bracletId, String sportData) {
        PersonalCenterManager personalCenterMan = new PersonalCenterManager(mContext);
        personalCenterMan.updateSportData(UrlDataUtil.uploadSportDataspath, bracelet_type, bracletId, sportData, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ToastUtil.showMessage(ConnectShouHuanActivity.this, "连接成功");

                Intent intent = new Intent(ConnectShouHuanActivity.this, SportDatasActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the device is already saved locally and isConnected stays true; only
                // the message shows, and the user stays on this screen.
                ToastUtil.showMessage(ConnectShouHuanActivity.this, "手环注册失败，请重试");
            }
        });
    }

    /**
     * The result is cast to a List of DeviceEntity and then to Serializable for the bundle, so the
     * scanner must return a Serializable list.
     */
    @Override
    public void scanResult(Object result) {
        dissmissProgressDialog();
        List<DeviceEntity> list = (List<DeviceEntity>) result;
        Bundle bundle = new Bundle();
        bundle.putSerializable("device.list", (Serializable) list);
        mDeviceFragment = new DeviceListFragment();
        mDeviceFragment.setArguments(bundle);
        switchToForgment(mDeviceFragment);
        // The list fragment is shown even when nothing was found, and the message is added on top
        // of it.
        if (list == null || list.size() <= 0) {
            ToastUtil.showMessage(this, "没有扫描到任何设备");
        }
    }

    /**
     * URIs are matched exactly by string. Back and disagree only pop the current fragment, and
     * both device-choice URIs open the same agreement fragment. Agree pops it and connects, and
     * any other URI is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        if (uri.toString().equals("com.zenredor.sport.back")) {
            popCurrentFragment();
        } else if (uri.toString().equals("shouhuan_xieyi_agree")) {
            popCurrentFragment();
            showProgressDialog("正在连接手环...");
            // The outcome arrives later through connectResult, which dismisses this dialog.
            laserCardutil.connectDevice(mConnectedDevice);

        } else if (uri.toString().equals("shouhuan_xieyi_unagree")) {
            popCurrentFragment();
        } else if (uri.toString().equals("com.zenredor.sport.adapternew.kaika.device.choose.dd")) {
            SHXieYiFragment fragment = new SHXieYiFragment();
            switchToForgment(fragment);
        } else if (uri.toString().equals("com.zenredor.sport.adapternew.kaika.device.choose.wq")) {
            SHXieYiFragment fragment = new SHXieYiFragment();
            switchToForgment(fragment);
        }
    }

    /**
     * Only records the choice; connecting waits for the agreement step.
     */
    @Override
    public void onConnectListener(DeviceEntity entity) {
        mConnectedDevice = entity;
    }


}
