/*
 * Wraps a location client: the constructor keeps the application context, init builds a client in
 * high-accuracy mode with a fixed interval and starts it, and stopLocation stops and releases it.
 */
package com.zenredor.sport.framework;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {

	private Context mContext;

	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	public LocationManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public void init(AMapLocationListener aMapLocationListener) {
		// 初始化定位
		mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
		AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mLocationClient.setLocationListener(aMapLocationListener);
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(1000 * 60 * 10);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);

		// 启动定位
		mLocationClient.startLocation();
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			// Dropping the client makes further stopLocation calls no-ops until init runs again.
			mLocationClient = null;
		}
	}
}
