/*
 * Requests one high-accuracy location fix from the AMap client and delivers it to the listener
 * passed to init. stopLocation stops the client and drops it.
 */
package com.easemob.easeui.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;
	private Context mContext;
	
	public LocationManager(Context context) {
		mContext = context;
	}
	
	/**
	 * Each call builds a new client and starts locating at once, with no separate start step.
	 */
	public void init(AMapLocationListener aMapLocationListener) {
		// 初始化定位
		mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
		AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mLocationClient.setLocationListener(aMapLocationListener);

		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置只定位一次
		mLocationOption.setOnceLocation(true);
		// 设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
		
	}
	
	public void stopLocation() {
		if(mLocationClient != null) {
			mLocationClient.stopLocation();
			// Clearing the reference makes further stopLocation calls do nothing, and init must
			// run again before the next fix.
			mLocationClient = null;
		}
	}
}
