/*
 * Lets the user pick a city from JSON already held by SportApplication, with no network call. The
 * areas are copied into a string list for CitySelectAdapter. A tap sets the isFirst flags of
 * ActivityFragment and SignUpFragment according to the current fragment. It broadcasts the area
 * under "innerReceiver--CityActivity" only when the tapped province differs from the stored one,
 * then closes the screen.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.CitySelectAdapter;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.entitynew.CityResult;
import com.zenredor.sport.fragmentnew.ActivityFragment;
import com.zenredor.sport.fragmentnew.SignUpFragment;
import com.zenredor.sport.util.Logger;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseActivity {
	/**
	 * This list holds only the area names, in the same order as cityDataList, so one row position
	 * indexes both lists.
	 */
	private List<String> cityList = new ArrayList<String>();
	private ListView lv;
	private ImageView image;
	private TextView tv_selected;

	private List<CityList> cityDataList;
	private CitySelectAdapter mCityAdapter;
	private CityResult city;

	private String currentFragment;

	private static String province_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is why it comes ahead of
		// the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);

		String cityJson = SportApplication.getInstance().getCityJson(this);

		Log.e("CitySelectActivity", cityJson);
		city = JSON.parseObject(cityJson, CityResult.class);
		// If parsing gives null, cityDataList stays null and the adapter gets an empty list.
		if (city != null) {
			cityDataList = city.getData().getData();

		}

		if (cityDataList != null) {
			for (int i = 0; i < cityDataList.size(); i++) {
				cityList.add(cityDataList.get(i).getArea());
			}
		}

		Logger.e("CitySelectActivity", "size：" + cityList.size());

		lv = (ListView) findViewById(R.id.mylistview);
		image = (ImageView) findViewById(R.id.include_back_titlebar);
		tv_selected = (TextView) findViewById(R.id.tv_selected);
		tv_selected.setText(SportApplication.getInstance().getCity_name());
		mCityAdapter = new CitySelectAdapter(cityList, this);
		// 跟列表绑定
		lv.setAdapter(mCityAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView im = (ImageView) view
						.findViewById(R.id.adapter_imageview);
				im.setVisibility(View.VISIBLE);
				mCityAdapter.selectposition(position);
				mCityAdapter.notifyDataSetChanged();

				currentFragment = SportApplication.getInstance()
						.getCurrentFragment();

				// The fragment named as current gets isFirst false and the other gets true. If
				// neither name matches, both flags keep their earlier values.
				if ("ActivityFragment".equals(currentFragment)) {// 此时是活动
					ActivityFragment.isFirst = false;
					SignUpFragment.isFirst = true;
				}
				if ("SignUpFragment".equals(currentFragment)) {// 此时是报名
					ActivityFragment.isFirst = true;
					SignUpFragment.isFirst = false;
				}

				province_activity = SportApplication.getInstance()
						.getProvince_activity();
				// getProvince_activity is null until a city is known. id is used as an index, which
				// matches position for a plain adapter.
				if (!cityDataList.get((int) id).getProvince()
						.equals(province_activity)) {
					// The new province is stored before broadcasting, so a later pick in the same
					// province only closes the screen. For example, picking a second city of one
					// province right after the first sends nothing.
					SportApplication.getInstance().setProvince_activity(
							cityDataList.get((int) id).getProvince());

					// ActivitySignUpFragment's receiver listens for this action and cuts the area
					// to two characters.
					sendBroadcast(cityDataList.get(position).getArea());
				}

				finish();

			}

		});

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CitySelectActivity.this.finish();

			}
		});
	}

	private void sendBroadcast(String city) {
		Intent intent = new Intent("innerReceiver--CityActivity");
		intent.putExtra("city", city);
		sendBroadcast(intent);
	}
}
