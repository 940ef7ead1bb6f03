/*
 * Fetches a city list from the server, shows it and handles a tapped entry. A tap stores that
 * entry's province on SportApplication, saves the whole entry as JSON through ShareUtils,
 * broadcasts its area and closes the screen. onCreate shows the cityName extra, starts the request
 * in initView and sets the item handler. The adapter and cityList are only set once onSuccess has
 * parsed a result, and rows exist only after that.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.CityAdapter;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.entitynew.CityResult;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.AllCityDetaManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.ShareUtils;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Activity_city extends BaseActivity {
	private List<String> list = new ArrayList<String>();
	private ListView lv_city;
    private ImageView image;
	private TextView location_city;

	private List<CityList> cityList;
	private CityAdapter mCityAdapter;
	private CityResult city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		lv_city = (ListView) findViewById(R.id.mylistview);
		location_city = (TextView) findViewById(R.id.location_city);
		image=(ImageView) findViewById(R.id.include_back_titlebar);

		String cityName = getIntent().getStringExtra("cityName");
		location_city.setText(cityName);
		initView();
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView im = (ImageView) view
						.findViewById(R.id.adapter_imageview);
				im.setVisibility(View.VISIBLE);
				// The tapped row's image is made visible at once. selectposition and
				// notifyDataSetChanged then let the adapter redraw every row with the stored
				// selection.
				mCityAdapter.selectposition(position);
				mCityAdapter.notifyDataSetChanged();
				location_city.setText(cityList.get(position).getArea());
				SportApplication.getInstance().setProvince(
						cityList.get(position).getProvince());
				SportApplication.getInstance().setCityID(
						cityList.get(position).getProvince());
				// The private overload below sends the area under the action "innerReceiver--City"
				// with a "city" extra.
				sendBroadcast(cityList.get(position).getArea());
				
				// The whole selected CityList is stored through ShareUtils under "city"/"city" as
				// fastjson text.
				ShareUtils.set(Activity_city.this,"city","city", JSONObject.toJSONString(cityList.get(position)));
			     finish();
			}
		});

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_city.this.finish();
			}
		});

	}

	private void initView() {
		AllCityDetaManager cityManager = new AllCityDetaManager(this);
		// The venue-city path and 1 are handed to the manager; the handler below runs when the
		// response arrives.
		cityManager.getAllCityDeta(UrlDataUtil.venueCity_path, 1,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String json = new String(responseBody);
						city = JSON.parseObject(json, CityResult.class);
						if (city != null) {
							// The two getData calls unwrap the nested result into the one list
							// that backs both the adapter and the click handler.
							cityList = city.getData().getData();
							mCityAdapter = new CityAdapter(cityList,
									getApplication());
							mCityAdapter.appendData(cityList, true);
							lv_city.setAdapter(mCityAdapter);

							// The dialog is closed here only when parsing gives a non-null result;
							// onFailure just logs.
							AppUtil.stopProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						Log.i("TAG", "onFailure--------------------------------------------->Activity_city");
					}
				});
	}

	private void sendBroadcast(String city) {
		Intent intent = new Intent("innerReceiver--City");
		intent.putExtra("city", city);
		sendBroadcast(intent);
	}

}
