/*
 * Shows one venue on a map and draws a driving route to it from the user's position. onCreate
 * reads the name, address and coordinate strings from the intent, marks the venue and centres the
 * camera on it, then starts LocationManager with this activity as listener. The first good fix
 * stops location and starts an asynchronous drive search. onDriveRouteSearched then draws the
 * first path returned. The bus, walk and ride callbacks are required by the listener interface and
 * do nothing. The activity forwards its lifecycle calls to MapView.
 */
package com.zenredor.sport.activitynew;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.framework.LocationManager;
import com.zenredor.sport.tools.AMapUtil;

/**
 * 到场馆的路线：地图上标出场馆（extra latitude、longtitude、name、address），
 * 定位到自己后规划驾车路线并画在地图上
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, RouteSearch.OnRouteSearchListener {
	private MapView mapView;
	private AMap aMap;
	/**
	 * Destination of both the marker and the route search, set once in onCreate.
	 */
	private LatLonPoint venuePoint;
	private LocationManager locationManager;
	private RouteSearch routeSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);
		String name = getIntent().getStringExtra("name");
		String address = getIntent().getStringExtra("address");
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_route)).setText(name);
		((TextView) findViewById(R.id.tv_address_route)).setText(address);

		mapView = (MapView) findViewById(R.id.map_route);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// 场馆坐标为字符串，键名为 "longtitude"
		venuePoint = new LatLonPoint(Double.parseDouble(getIntent().getStringExtra("latitude")),
				Double.parseDouble(getIntent().getStringExtra("longtitude")));
		// Must come after venuePoint is built, because the marker and the camera both use it.
		showVenue(name, address);

		// The listener is registered before location starts, so a fix that arrives early can
		// already start a search.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		locationManager = new LocationManager(this);
		// This activity is passed as the location listener, so fixes arrive in onLocationChanged.
		locationManager.init(this);
	}

	private void showVenue(String name, String address) {
		Marker marker = aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(venuePoint)).title(name).snippet(address));
		marker.showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(venuePoint), 15));
	}

	/**
	 * 定位成功后从当前位置到场馆规划驾车路线（只定位一次）
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// On this path stopLocation is not called, so a later successful callback can still plan
		// the route after the toast.
		if (location == null || location.getErrorCode() != 0) {
			Toast.makeText(this, "定位失败，无法规划路线", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stopping first means only the first good fix starts a route search.
		locationManager.stopLocation();
		LatLonPoint myPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(myPoint, venuePoint);
		// Uses the default driving strategy with no waypoints, no avoided areas and an empty
		// avoided road name; the answer arrives later in onDriveRouteSearched.
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo,
				RouteSearch.DrivingDefault, null, null, ""));
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Requires the success code and at least one path; anything else, including a null result,
		// shows the no-result toast.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null
				&& result.getPaths() != null && result.getPaths().size() > 0) {
			DrivePath drivePath = result.getPaths().get(0);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(this, aMap, drivePath,
					result.getStartPos(), result.getTargetPos());
			overlay.removeFromMap();
			overlay.addToMap();
			// zoomToSpan moves the camera to fit the route, replacing the zoom level 15 set on the
			// venue.
			overlay.zoomToSpan();
		} else {
			Toast.makeText(this, "没有相关结果", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_back_titlebar) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Location is also stopped here, for the case where the user leaves before any good fix
		// arrives.
		locationManager.stopLocation();
		mapView.onDestroy();
		super.onDestroy();
	}
}
