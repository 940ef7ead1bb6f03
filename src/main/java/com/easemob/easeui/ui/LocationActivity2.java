/*
 * Lets the user pick a location on an AMap map and return it to the caller, or only view a
 * location passed in. If the intent carries an "address" extra, showMap centres on the given
 * latitude and longitude and drops a marker; otherwise location tracking starts and the last
 * stored fix is reverse-geocoded. After that, each time the camera stops moving, the map centre is
 * reverse-geocoded; a successful lookup stores the point and formatted address and starts a nearby
 * POI search whose results fill PositionAdapter. The send button is disabled while a lookup is
 * pending and returns the stored point and address as result extras.
 */
package com.easemob.easeui.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.AMapUtil;
import com.easemob.easeui.utils.LocationManager;

import java.util.ArrayList;

public class LocationActivity2 extends EaseBaseActivity implements
		View.OnClickListener, AMapLocationListener, AMap.OnMyLocationChangeListener,
		LocationSource, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener,
		AMap.OnMapLoadedListener, AMap.OnMapClickListener, Animation.AnimationListener {

	private MapView mMapView;
	private Button mBtnSend;

	/**
	 * In pick mode this holds the latest formatted address from a successful reverse geocode; in
	 * view mode it holds the address passed in.
	 */
	protected String addressName;
	private LocationManager locationManage;
	private AMap aMap;
	private Marker myMarker;
	/**
	 * Set by activate() and cleared by deactivate(); when present, good fixes are forwarded to it
	 * so the map's location layer moves.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Holds the latest location callback, including failed ones, because it is assigned before the
	 * error check.
	 */
	private AMapLocation aLocation;
	/**
	 * Ensures the camera recentres only on the first good fix, so later fixes don't pull the map
	 * away from where the user has panned.
	 */
	private boolean isFirst = true;
	/**
	 * The point of the last successful reverse geocode; it is both the centre of the POI search
	 * and the coordinates the send button returns.
	 */
	private LatLonPoint point;
	private GeocodeSearch geocoderSearch;
	private static LatLng fromScreenLocation;
	private ListView mListView;
	private PoiResult poiResult; // poi返回的结果
	private int currentPage = 0;// 当前页面，从0开始计数
	/**
	 * Kept so onPoiSearched can discard results that belong to an older query.
	 */
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private ArrayList<PoiItem> poiItems;// poi数据
	private Marker locationMarker; // 选择的点
	private LinearLayout centerView;
	private Animation centerBounceAnimation;
	private ImageView centerImageView;
	private PositionAdapter mPositionAdapter;
	private Marker currentMarker;
	private ImageView mCenterImage;
	private UiSettings mUiSettings;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ease_activity_baidumap);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// MapView must be passed the activity's lifecycle calls; this call and the overrides below
		// forward them.
		mMapView.onCreate(savedInstanceState);
		mBtnSend = (Button) findViewById(R.id.btn_location_send);
		mBtnSend.setOnClickListener(this);
		centerBounceAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bounce_interpolator);
		centerBounceAnimation.setAnimationListener(this);
		mPositionAdapter = new PositionAdapter(this, mListView);
		mListView = (ListView) findViewById(R.id.list_position);
		mCenterImage = (ImageView) findViewById(R.id.center_image);
		mListView.setAdapter(mPositionAdapter);
		geocoderSearch = new GeocodeSearch(this);
		mBtnSend.setOnClickListener(this);
		addressName = getIntent().getStringExtra("address");
		// A missing "address" extra means pick mode, and a present one means view-only mode.
		if (addressName == null) {
			mBtnSend.setVisibility(View.VISIBLE);
			// init() must run before initMap(), because the geocode callback calls doQuerySearch,
			// which uses aMap.
			init();
			// 先按最近一次定位的点取地址
			initMap();
		} else {
			mBtnSend.setVisibility(View.GONE);
			showMap();
		}

	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null guard keeps the map from being configured more than once.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mUiSettings = aMap.getUiSettings();
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_dot));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		// A fully transparent fill hides the accuracy circle around the location dot.
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.strokeWidth(1);
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this activity as the LocationSource makes the map call activate(), which
		// starts LocationManager.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		initMapListener();
	}

	// 地图上增加点标志
	public void drawMarkers(LatLng latlng, String addrName) {
		// The marker shows its info window at once, so the address title is visible without a tap.
		Marker markers = aMap.addMarker(new MarkerOptions().position(latlng)
				.title(addrName).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
				.draggable(true));
		markers.showInfoWindow();
	}

	public void showMap() {
		// Missing extras default to 0.0, which puts the camera and marker at latitude 0, longitude
		// 0.
		Double mLatitude = getIntent().getDoubleExtra("latitude", 0.0);
		Double mLongitude = getIntent().getDoubleExtra("longitude", 0.0);
		addressName = getIntent().getStringExtra("address");
		LatLonPoint latLonPoint = new LatLonPoint(mLatitude, mLongitude);
		aMap = mMapView.getMap();
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 17));
		drawMarkers(AMapUtil.convertToLatLng(latLonPoint), addressName);
	}
	
	private void startLocation() {
		// A new LocationManager is built on each activation and receives this activity; the send
		// button stays disabled until a geocode succeeds.
		locationManage = new LocationManager(this);
		locationManage.init(this);
		mBtnSend.setEnabled(false);
	}
	// 地图交由Activity生命周期管理
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates while the activity is not in the foreground.
		deactivate();
		mMapView.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	private void initMap() {
		// Reads the last fix that onLocationChanged stored as strings; Double.parseDouble throws
		// if either string is null or not a number.
		LatLonPoint latLonPoint = new LatLonPoint(
				Double.parseDouble(EaseConstant.latitude),
				Double.parseDouble(EaseConstant.longitude));
		getAddress(latLonPoint);
	}

	private void initMapListener() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapClickListener(this);
		centerBounceAnimation.setAnimationListener(this);
	}

	/**
	 * Each call disables sending, asks for addresses within 200 m of the point, and replaces the
	 * listener. The listener captures latLonPoint, so the stored point matches the address the
	 * lookup returned.
	 */
	private void getAddress(final LatLonPoint latLonPoint) {
		mBtnSend.setEnabled(false);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// CODE_AMAP_SUCCESS (1000 in search SDK 6.x) means success. 27 and 32 are the
				// failure codes shown as network and key errors. Any other code gets the generic
				// message.
				if (rCode == AMapException.CODE_AMAP_SUCCESS) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						String cityCode = result.getRegeocodeAddress().getCityCode();
						result.getRegeocodeAddress().getBusinessAreas();
						// Remembered as the centre of the next POI search; the formatted address is
						// what the send button returns.
						point = latLonPoint;
						LocationActivity2.this.addressName = result.getRegeocodeAddress().getFormatAddress();
						// The city code limits the POI search to the city of the geocoded address.
						doQuerySearch(cityCode);
						mBtnSend.setEnabled(true);
					} else {
						Toast.makeText(LocationActivity2.this, "没有该位置", Toast.LENGTH_SHORT).show();
					}
				} else if (rCode == 27) {
					Toast.makeText(LocationActivity2.this, "error_network",	Toast.LENGTH_SHORT).show();
				} else if (rCode == 32) {
					Toast.makeText(LocationActivity2.this, "error_key",	Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LocationActivity2.this,"error_other", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}
		});
	}

	protected void doQuerySearch(String cityCode) {
		// A POI search always restarts at page 0 with 10 items per page, inside a 5000 m circle
		// around the last geocoded point.
		aMap.setOnMapClickListener(null);
		currentPage = 0;
		query = new PoiSearch.Query("", "地名地址信息", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查询页码
		// point is null only if no geocode has succeeded yet.
		if (point != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new PoiSearch.SearchBound(point, 5000, true));
			// 设置搜索区域为以point为圆心，其周围5000米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_location_send ) {
			// Sends the last reverse-geocoded point together with addressName.
			if(addressName != null){
			Intent intent = getIntent();
			intent.putExtra("latitude", point.getLatitude());
			intent.putExtra("longitude", point.getLongitude());
			intent.putExtra("address", addressName);
			setResult(RESULT_OK, intent);
			finish();}
		} else if(view.getId() == 1){
			// Recentres the camera on the last raw location fix.
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
		}
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
		aLocation = amapLocation;
		// An error code of 0 means success; a fix at exactly 0 latitude or 0 longitude is treated
		// as unusable.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				if (amapLocation.getLatitude() != 0
						&& amapLocation.getLongitude() != 0) {
					if (mListener != null) {
						mListener.onLocationChanged(aLocation);
					}
					// Stored as strings so other screens can read the last fix.
					EaseConstant.latitude = String.valueOf(amapLocation.getLatitude());
					EaseConstant.longitude = String.valueOf(amapLocation.getLongitude());
					Log.d("location", "latitude="+amapLocation.getLatitude()+"longitude="+amapLocation.getLongitude());
					if (isFirst) {
						isFirst = false;
						aMap.animateCamera(CameraUpdateFactory
                                .changeLatLng(new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude())));
						CameraUpdateFactory.zoomTo(16);
					}
				} else {
					// The unusable-fix path dismisses any progress dialog and only logs the error
					// code and info.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					String errText = "定位失败," + amapLocation.getErrorCode() + ": "
							+ amapLocation.getErrorInfo();
					Log.e("locationFailed", errText);
				}
			}
		}
	}

	@Override
	public void onMyLocationChange(Location location) {
		Toast.makeText(this, "" + location.getLatitude() + location.getLongitude(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationListener) {
		mListener = onLocationListener;
		// The map calls this when its location layer turns on, which starts a fresh
		// LocationManager.
		startLocation();
	}

	@Override
	public void deactivate() {
		mListener = null;
		// 只看位置时没有开始定位
		if (locationManage != null) {
			// locationManage is null in view-only mode because location was never started.
			locationManage.stopLocation();
		}
	}


	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Each time the camera settles, the map centre (marked by the centre image) is
		// reverse-geocoded. This replaces point, addressName and the POI list after the lookup
		// succeeds.
		LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude); 
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude)));
			getAddress(point);
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Results are used only on success and only if they answer the current query; any other
		// result code is ignored without a message.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果  
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					// The previous result list is emptied before poiItems points to the new page.
					if (poiItems != null) {
						poiItems.clear();
					}
					poiItems = poiResult.getPois();// 取出第一页的poiitem
					if (!poiItems.isEmpty()) {
						Double lantudePoi = poiResult.getPois().get(0).getLatLonPoint().getLatitude();
						Double longitudePoi = poiResult.getPois().get(0).getLatLonPoint().getLongitude();
						Log.e("error","item--->"+poiItems.get(0).getSnippet());
					}
					// A fresh adapter is created for each result; setAreas resets the checked row
					// to the first item.
					mPositionAdapter = new PositionAdapter(getApplicationContext(), mListView);
					mPositionAdapter.setAreas(poiItems);
					mListView.setAdapter(mPositionAdapter);
					poiResult.getSearchSuggestionCitys();
				} else {
					Toast.makeText(this, "没查询到结果", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	@Override
	public void onMapLoaded() {
		// The centre pin bounces once when the map has finished loading.
		mCenterImage.startAnimation(centerBounceAnimation);
		CameraUpdateFactory.zoomTo(16);	
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The same drawable is set when the bounce starts and when it ends.
		mCenterImage.setImageResource(R.drawable.aud);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mCenterImage.setImageResource(R.drawable.aud);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
