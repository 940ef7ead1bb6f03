/*
 * Map activity whose onCreate runs the base setup and then stores itself in the static instance
 * field.
 */
package com.easemob.easeui.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.amap.api.maps2d.AMap;

public class EaseLocationActivity extends EaseBaseActivity {

	ProgressDialog progressDialog;
	static AMap mMapView = null;
	FrameLayout mMapViewContainer = null;
	Button sendButton = null;
	EditText indexText = null;
	int index = 0;
	public static EaseLocationActivity instance = null;
	private static final String TAG = "map";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so instance points at the last created activity.
		instance = this;
	}

}
