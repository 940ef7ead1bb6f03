/*
 * Shows a venue list on a map. It takes a VenueNew list from the "venueList" extra, puts one
 * marker on each venue whose coordinates parse, and moves the camera to the first of them. Each
 * marker carries its VenueNew as the marker object, so tapping its info window opens
 * VenueDetailActivity for that venue with the sport item id that was passed in. The activity
 * forwards its lifecycle calls to MapView.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.VenueNew;

import java.util.List;

/**
 * 场馆列表的地图模式：把列表页带来的场馆（extra "venueList"）标在地图上，
 * 点标记的信息窗打开场馆详情
 */
public class LocationGPSActivity extends BaseActivity implements View.OnClickListener,
		AMap.OnInfoWindowClickListener {
	private MapView mapView;
	private AMap aMap;
	/**
	 * Sport item id forwarded to the detail screen; 0 when the extra is absent.
	 */
	private int item_id;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_gps);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		item_id = getIntent().getIntExtra("sport_item_id", 0);
		List<VenueNew> venueList = (List<VenueNew>) getIntent().getSerializableExtra("venueList");

		mapView = (MapView) findViewById(R.id.map_gps);
		// mapView.onCreate gets the saved state and runs before getMap, so the map exists before
		// markers are added.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnInfoWindowClickListener(this);
		showVenues(venueList);
	}

	/**
	 * 每个有坐标的场馆一个标记，镜头对准第一个场馆
	 */
	private void showVenues(List<VenueNew> venueList) {
		if (venueList == null) {
			return;
		}
		LatLng first = null;
		for (VenueNew venue : venueList) {
			// Latitude and longitude are strings. A null or unparsable value throws before the
			// marker is added, so only that venue is skipped, and a later valid venue can still
			// become the first one.
			try {
				LatLng latLng = new LatLng(Double.parseDouble(venue.getLatitude()),
						Double.parseDouble(venue.getLongitude()));
				Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
						.title(venue.getName()).snippet(venue.getCvs_address_label()));
				marker.setObject(venue);
				if (first == null) {
					first = latLng;
				}
			} catch (NumberFormatException | NullPointerException e) {
				// 没有坐标的场馆不标
			}
		}
		if (first != null) {
			// Zoom level 12. With no valid venue, the camera is left where it was.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 12));
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// This is the VenueNew attached in showVenues; markers without one do nothing.
		VenueNew venue = (VenueNew) marker.getObject();
		if (venue != null) {
			Intent intent = new Intent(this, VenueDetailActivity.class);
			intent.putExtra("venue_venue_id", venue.getVenue_venue_id());
			intent.putExtra("sport_item_id", item_id);
			intent.putExtra("which", 1);
			startActivity(intent);
		}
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
		// The map is destroyed before super.onDestroy, the reverse of the order used in onCreate.
		mapView.onDestroy();
		super.onDestroy();
	}
}
