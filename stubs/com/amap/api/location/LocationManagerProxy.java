/* Stand-in for LocationManagerProxy of the AMap location SDK 1.x (the served 3.8.0 jar no longer has it).
 * No AMap location server: it passes on the fixes of Android's own LocationManager ("lbs", AMap's network
 * provider, is taken as the network provider), as AMapLocation, to the listener. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	/** AMap 1.x 的网络定位 */
	private static final String AMAP_NETWORK = "lbs";

	/** 1.x 的监听: 系统 LocationListener 加上 onLocationChanged(AMapLocation) */
	public interface AMapLocationListener extends com.amap.api.location.AMapLocationListener, LocationListener {
	}

	private static LocationManagerProxy instance;

	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<com.amap.api.location.AMapLocationListener, LocationListener> listeners =
			new HashMap<com.amap.api.location.AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	/** 立即送出最近一次定位(如有), 之后每次位置变化都送出 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final com.amap.api.location.AMapLocationListener listener) {
		// AMap's 1.x client serves "lbs" from its own network location service; here it becomes
		// Android's network provider, so fixes and their coordinates are whatever the system
		// provider gives.
		final String name = AMAP_NETWORK.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		if (manager == null || !manager.getAllProviders().contains(name)) {
			return;
		}
		removeUpdates(listener);
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String p) {
			}

			@Override
			public void onProviderDisabled(String p) {
			}
		};
		listeners.put(listener, forward);
		final Location last = manager.getLastKnownLocation(name);
		if (last != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listeners.containsKey(listener)) {
						listener.onLocationChanged(new AMapLocation(last));
					}
				}
			});
		}
		manager.requestLocationUpdates(name, minTime, minDistance, forward, Looper.getMainLooper());
	}

	public void removeUpdates(com.amap.api.location.AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	/** 停止全部定位; 下次 getInstance 重新建立 */
	public void destory() {
		for (LocationListener forward : listeners.values()) {
			manager.removeUpdates(forward);
		}
		listeners.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
