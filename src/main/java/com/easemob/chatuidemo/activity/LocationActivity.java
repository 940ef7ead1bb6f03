/*
 * Shows a map, reverse-geocodes the fixed point held in Const.latitude and Const.longitude, and
 * returns that point with the found address to the caller. init adds a marker and starts an
 * asynchronous lookup. Its callback hides the wait dialog made in onBindData, stores addressName,
 * centres the camera on the point at zoom 15 and titles the marker. The send button then hands the
 * coordinates and addressName back as a RESULT_OK result. Each lifecycle callback is forwarded to
 * the MapView.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.activity.BaseActivity;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.AMapUtil;

/**
 * 地图页面
 * 
 */
public class LocationActivity extends BaseActivity {

	@XML(id = R.id.map_v)
	private MapView v_map;
	@XML(id = R.id.btn_location_send)
	private Button bt_send;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	/**
	 * Created and attached to ly_main in onBindData. The geocode callback hides it, so it must
	 * exist before that callback arrives.
	 */
	private WaitDialog d_wait;

	private AMap aMap;
	private Marker myMarker;

	/**
	 * Null until a lookup succeeds; after that, the formatted address with 附近 appended.
	 */
	private String addressName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_location);
		// v_map is dereferenced here, so it must already be bound when the base onCreate returns.
		// init comes after because it reads the map from v_map.
		v_map.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		v_map.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		v_map.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		v_map.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		v_map.onDestroy();
	}

	@Override
	public void onBindData() {
		super.onBindData();
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		d_wait.show();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LocationActivity.this.finish();
				LocationActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		bt_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = LocationActivity.this.getIntent();
				// The result carries the Const coordinates parsed again, not the marker or camera
				// position. The address is null if the lookup has not yet succeeded.
				intent.putExtra("latitude", Double.parseDouble(Const.latitude));
				intent.putExtra("longitude", Double.parseDouble(Const.longitude));
				intent.putExtra("address", addressName);
				// The launching intent is reused as the result, so its original extras travel back
				// as well.
				LocationActivity.this.setResult(RESULT_OK, intent);
				LocationActivity.this.finish();
				LocationActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			}
		});
	}

	private void init() {
		// Only the first call fetches the map and registers the camera listener, whose two
		// callbacks do nothing.
		if (aMap == null) {
			aMap = v_map.getMap();
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {

				}

				@Override
				public void onCameraChange(CameraPosition cameraPosition) {//地图移动

				}
			});
		}
		// Anchor (0.5, 0.5) puts the centre of the icon on the marker's position, which the
		// geocode callback sets later.
		myMarker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory
						.defaultMarker(0.0f)));

		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		// Both Const values are strings, so they must hold numeric text or parseDouble throws
		// NumberFormatException.
		final LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(Const.latitude), Double.parseDouble(Const.longitude));
		// Searches around the point within a radius of 200, with coordinates given in the AMap
		// system.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
		geocoderSearch
				.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onGeocodeSearched(GeocodeResult result,
							int rCode) {

					}

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
						d_wait.hide();
						// Success needs a result, an address and a formatted string. If any of
						// these is missing, the 没有该位置 toast appears and the map and addressName
						// stay unchanged.
						if (rCode == AMapException.CODE_AMAP_SUCCESS) {
							if (result != null
									&& result.getRegeocodeAddress() != null
									&& result.getRegeocodeAddress()
											.getFormatAddress() != null) {
								addressName = result.getRegeocodeAddress()
										.getFormatAddress() + "附近";
								Log.e("", addressName);

								aMap.animateCamera(CameraUpdateFactory
										.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
								myMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
								myMarker.setTitle(addressName);			
								myMarker.showInfoWindow();
							} else {
							    Toast.makeText(context(), "没有该位置", Toast.LENGTH_SHORT).show();
							}
						} else if (rCode == 27) {
							Toast.makeText(context(), "error_network", Toast.LENGTH_SHORT).show();
						} else if (rCode == 32) {
						    Toast.makeText(context(), "error_key", Toast.LENGTH_SHORT).show();
						} else {
						    Toast.makeText(context(), "error_other", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
