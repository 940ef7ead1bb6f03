/*
 * Stand-in for GeocodeSearch of the AMap search SDK 6.9.2 (served on Maven Central, but its geocoding
 * server can't be had): a query is answered inside this process, through the SDK's listener on the
 * main thread, with code AMapException.CODE_AMAP_SUCCESS. With no map data here, a point's address is
 * its coordinates and a name finds no place. The SDK's own query and result classes are used.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Locale;

public final class GeocodeSearch {
	public static final String GPS = "gps";
	public static final String AMAP = "autonavi";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 逆地理编码：地址就是这个点的经纬度 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		// Only the point is read here; the query's radius and coordinate type (GPS or AMAP) are
		// ignored, whereas the AMap SDK sends them to its server with the request.
		LatLonPoint p = query.getPoint();
		final RegeocodeAddress address = new RegeocodeAddress();
		address.setFormatAddress(String.format(Locale.US, "北纬%.6f 东经%.6f", p.getLatitude(), p.getLongitude()));
		handler.post(() -> listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS));
	}

	/** 地理编码：没有地名数据，找不到地方 */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		handler.post(() -> listener.onGeocodeSearched(new GeocodeResult(query, new ArrayList<GeocodeAddress>()),
				AMapException.CODE_AMAP_SUCCESS));
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
