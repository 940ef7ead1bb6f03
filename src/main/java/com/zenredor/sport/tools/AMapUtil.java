package com.zenredor.sport.tools;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德搜索坐标与地图坐标的转换
 */
public class AMapUtil {

	/**
	 * 把搜索 SDK 的 LatLonPoint 转成地图用的 LatLng
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
