/* Stand-in for AMapLocationClient of the AMap location SDK 3.8.0 (the served jar's client needs AMap's
 * location server and Android's GpsStatus APIs, which the host lacks, and never reports). A device stand-in:
 * it reports the position fixed by the system property sport.location ("lat,lng,city", e.g.
 * "39.13,117.20,天津市") to the listener on the main thread five seconds after startLocation (a cold first fix
 * takes that long), then once per interval unless the option asks for one fix. Without the property there is no
 * fix, and like the real client it reports a failed one (a non-zero error code). The served AMapLocation,
 * AMapLocationListener and option classes are used. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private static final long FIRST_FIX_MS = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String[] fix = System.getProperty("sport.location", "").split(",");
			if (listener == null) {
				return;
			}
			AMapLocation location = new AMapLocation("lbs");
			if (fix.length < 3) {
				location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
				location.setErrorInfo("no wifi, cell or gps fix");
			} else {
				location.setLatitude(Double.parseDouble(fix[0].trim()));
				location.setLongitude(Double.parseDouble(fix[1].trim()));
				location.setCity(fix[2].trim());
				location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
			}
			if (!option.isOnceLocation()) {
				handler.postDelayed(this, option.getInterval());
			}
			listener.onLocationChanged(location);
		}
	};

	/**
	 * The context is ignored; nothing in this client needs it.
	 */
	public AMapLocationClient(Context context) {
	}

	/**
	 * The key is ignored, so no key check can fail here, while the AMap client checks the key and
	 * reports an error code when it is invalid.
	 */
	public static void setApiKey(String key) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		handler.removeCallbacks(report);
		handler.postDelayed(report, FIRST_FIX_MS);
	}

	public void stopLocation() {
		handler.removeCallbacks(report);
	}
}
