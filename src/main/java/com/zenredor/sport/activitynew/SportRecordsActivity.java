/*
 * Reads stored sport records from a connected device through a device utility singleton and lists
 * them. onCreate registers this activity for device events, binds an adapter over an empty list,
 * and then requests sport data with itself as the callback. The results arrive in getSportData,
 * which hands them to the adapter. Connection callbacks update the app-wide connected flag and
 * show a toast; the other callbacks are empty.
 */
package com.zenredor.sport.activitynew;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.solvavio.cn.bluetooth.DeviceOperationInterface;
import com.solvavio.cn.bluetooth.SportSleepDataInterface;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.entity.SleepDataEntity;
import com.solvavio.cn.entity.SportDataEntity;
import com.solvavio.cn.util.ToastUtil;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.SportRecordAdapter;
import com.zenredor.sport.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class SportRecordsActivity extends BaseActivity implements
		SportSleepDataInterface, DeviceOperationInterface {
	private ListView mListRecords;
	private SportRecordAdapter mSportAdapter;
	private List<SportDataEntity> mSportDatas = new ArrayList<SportDataEntity>();
	private LaserCardutil laserCardutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_records);

		laserCardutil = LaserCardutil.getInstance(getApplicationContext());
		// Registers this activity for connection events such as connectResult.
		laserCardutil.setDeviceOperationInterface(this);
		mListRecords = (ListView) findViewById(R.id.sport_records);
		mSportAdapter = new SportRecordAdapter(this, mSportDatas,
				R.layout.item_sport_records);
		mListRecords.setAdapter(mSportAdapter);
		// The records come back through getSportData below, because this activity is passed as the
		// data listener.
		laserCardutil.getSportData(60, 175, this);
		if (!NetUtil.hasNetwork(SportRecordsActivity.this)) {

		}
	}

	/**
	 * 读取的运动数据
	 */
	@Override
	public void getSportData(List<SportDataEntity> list) {
		// Hands the list returned by the device to the adapter.
		mSportAdapter.refreshDatas(list);
		// Logs the array's identity string, not its items.
		Log.d("sportData", list.toArray().toString());
	}

	/**
	 * 读取的睡眠数据
	 */
	@Override
	public void getSleepData(SleepDataEntity sleepDataEntity) {

	}

	/**
	 * 获取电池电量
	 */
	@Override
	public void getBattery(int battery) {

	}

	@Override
	public void isConnected(boolean isConnected) {

	}

	@Override
	public void scanResult(Object scanResultEntity) {

	}

	@Override
	public void notifyPair(int keyCode) {

	}

	@Override
	public void connectResult(int connectResult) {
		// Going by the toasts, 1 means connected, 2 connecting and 3 disconnected; only 1 and 3
		// change SportApplication.isConnected, and other codes are ignored.
		if (connectResult == 1) {
			SportApplication.isConnected = true;
			ToastUtil.showMessage(SportRecordsActivity.this, "连接成功");
		} else if (connectResult == 2) {
			ToastUtil.showMessage(SportRecordsActivity.this, "正在连接");
		} else if (connectResult == 3) {
			SportApplication.isConnected = false;
			ToastUtil.showMessage(SportRecordsActivity.this, "连接断开");
		}
	}
}
