/*
 * Shows a grid of sport tiles and a city selector, and keeps a local table of sport categories up
 * to date. On creation it binds the views and starts a download of every sport category; on a
 * success code that download empties the local store and refills it. It also registers a receiver
 * for city changes. A tile click maps the tile to a fixed label, looks that label up in the local
 * store and opens the venue list with the resulting id. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the two must stay paired.
 */
package com.zenredor.sport.activitynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.bean.AreaList;
import com.zenredor.sport.bean.CityList;
import com.zenredor.sport.bean.CityResult;
import com.zenredor.sport.db.DBManager;
import com.zenredor.sport.entitynew.SportCategory;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.SportCategoryManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.ShareUtils;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles back, city and "more" clicks itself, while the sport tiles use the separate
 * MyOnClickListener.
 */
public class PlaceFragment extends BaseActivity implements View.OnClickListener {
	private String cityName;
	private MyOnClickListener myOnClickListener;
	private RelativeLayout rl_fitness, rl_billiards, rl_netBar, rl_yoga,
			rl_taekwondo, rl_badminton, rl_football;

	private SportCategory sportCategory;

	private ImageView imageBack;
	private TextView city_select;
	private DBManager mDBManager;
	private String sportName;
	/** 判断搜索栏是否显示 **/
	private boolean isVisibility;
	private GeocodeSearch geocoderSearch;

	private AreaList mAreaList;
	/** 所在城市 **/
	private CityResult city;
	private JSONArray sport_arr;
	private JSONArray place_arr;
	/**
	 * areaArr 城市区域 sportArr 运动项目 placeArr 场馆名
	 **/
	private JSONArray list;
	int run = 0;

	/** 选择区域的ID **/
	private String sel_area_id = "0";
	/** 选择的体育项目ID **/
	private String sel_sport_id = "0";

	private List<CityList> cityList;
	/** 热门区县 **/
	private String opt_str = "";
	/** 选择的类型,default为区域 其他为运动类型 1为项目 2为文本搜索 **/
	private int sel_type = SEL_OPT;
	/** 选项搜索 **/
	public static final int SEL_OPT = 0;
	/** 文本搜索 **/
	public static final int SEARCH_TEXT = 1;
	private int pagesize = 20;
	private int current = 1;

	private SharedPreferences share;

	private RelativeLayout more;
	private ArrayList<SportCategory> sportCategoryList;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new_new);

		// Views are bound before the receiver is registered, because the receiver writes into
		// city_select.
		findViewById();

		initSportCategory();
		registerBroadcastReceiver();

	}

	private void findViewById() {
		myOnClickListener = new MyOnClickListener();
		// The tile ids run from imageView1 to imageView8 with imageView5 skipped; each id bound
		// here has a matching case in MyOnClickListener.
		rl_fitness = (RelativeLayout) findViewById(R.id.imageView1);
		rl_billiards = (RelativeLayout) findViewById(R.id.imageView2);
		rl_netBar = (RelativeLayout) findViewById(R.id.imageView3);
		rl_yoga = (RelativeLayout) findViewById(R.id.imageView4);
		rl_taekwondo = (RelativeLayout) findViewById(R.id.imageView6);
		rl_badminton = (RelativeLayout) findViewById(R.id.imageView7);
		rl_football = (RelativeLayout) findViewById(R.id.imageView8);
		imageBack = (ImageView) findViewById(R.id.include_back_titlebar);
		city_select = (TextView) findViewById(R.id.city_select);
		more = (RelativeLayout) findViewById(R.id.imageView9);

		rl_fitness.setOnClickListener(myOnClickListener);
		rl_billiards.setOnClickListener(myOnClickListener);
		rl_netBar.setOnClickListener(myOnClickListener);
		rl_yoga.setOnClickListener(myOnClickListener);
		rl_taekwondo.setOnClickListener(myOnClickListener);
		rl_badminton.setOnClickListener(myOnClickListener);
		rl_football.setOnClickListener(myOnClickListener);
		imageBack.setOnClickListener(this);
		city_select.setOnClickListener(this);
		more.setOnClickListener(this);
		// This local variable shadows the field of the same name. Only the first two characters
		// are shown, so a name must have at least two characters.
		String cityName = SportApplication.getInstance().getCityName();
		if (!TextUtils.isEmpty(cityName)) {
			city_select.setText(cityName.substring(0, 2));
		}else {
			// Fallback label used when the application holds no city name yet.
			city_select.setText("天津");
		}
		

	}

	/**
	 * registerBroadcastReceiver:(注册广播). <br/>
	 */
	private void registerBroadcastReceiver() {

		IntentFilter filter = new IntentFilter();

		// Senders must broadcast exactly this action string for the city label to update.
		filter.addAction("innerReceiver--City");
		registerReceiver(innerReceiver, filter);

	}

	// 用于获取体育项目并且写入数据库
	private void initSportCategory() {
		// The same DBManager is later used by the tile listener to turn labels into ids.
		mDBManager = new DBManager(mContext);
		sportCategoryList = new ArrayList<SportCategory>();

		SportCategoryManager sportCategoryMan = new SportCategoryManager(
				mContext);
		sportCategoryMan.getAllSportCategory(
				UrlDataUtil.sportCategory_path,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String str = new String(responseBody);

						try {
							JSONObject obj = new JSONObject(str);
							// The stored table is replaced only when code is 0. Any other code
							// leaves it as it was, but the progress dialog is still stopped below.
							if (obj.getInt("code") == 0) {

								// Clearing first makes each successful download replace the table
								// rather than add duplicate rows.
								mDBManager.deleteDatabase();

								JSONObject dataObject = obj
										.getJSONObject("data");
								String datelong = dataObject
										.getString("datelong");
								SportApplication.getInstance().setDatelong(
										mContext, datelong);
								JSONArray dataArray = dataObject
										.getJSONArray("data");
								// Each element needs sport_logopic, updatetime, sport_id and
								// sport_name. If one is missing, a JSONException jumps to the
								// catch, keeping the rows already inserted and skipping
								// stopProgressDialog.
								for (int i = 0; i < dataArray.length(); i++) {
									// The field is reassigned on every pass, so the list holds a
									// separate object per element.
									sportCategory = new SportCategory();
									String logopic = dataArray.getJSONObject(i)
											.getString("sport_logopic");
									sportCategory.setSport_logopic(logopic);
									sportCategory.setUpdatetime(dataArray
											.getJSONObject(i).getLong(
													"updatetime"));
									int id = dataArray.getJSONObject(i).getInt(
											"sport_id");
									sportCategory.setSport_id(id);
									String name = dataArray.getJSONObject(i)
											.getString("sport_name");
									sportCategory.setSport_name(name);

									sportCategoryList.add(sportCategory);

									mDBManager
											.insertSportCategory(id, logopic,
													name);
								}
							}
							AppUtil.stopProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed request only logs, leaving the local table unchanged.
						Log.e("TAG",
								"onFailure--------------------------------------------->SportCategoryActivity");

					}
				});

	}

	/**
	 * Maps each tile id to its label. For example, imageView7 sets "羽毛球", which queryItemID then
	 * resolves to that sport's stored id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				sportName = "健身";

				break;
			case R.id.imageView2:
				sportName = "台球";
				break;
			case R.id.imageView3:
				sportName = "网吧";
				break;
			case R.id.imageView4:
				sportName = "瑜伽";

				break;
			case R.id.imageView7:
				sportName = "羽毛球";
				break;
			case R.id.imageView6:
				sportName = "跆拳道";
				break;
			case R.id.imageView8:
				sportName = "足球";
				break;

			}

			Intent intent = new Intent(mContext, VenueListActivity.class);
			// The lookup key is whatever label the switch chose. A click whose id matches no case
			// keeps the previous value of sportName, which is null before any match.
			intent.putExtra("item_id", mDBManager.queryItemID(sportName));
			// The same lookup is repeated to store the id in the application as well as pass it as
			// an extra.
			SportApplication.getInstance().setItem_id(
					mDBManager.queryItemID(sportName));
			startActivity(intent);
		}

	}

	/** 广播类 **/
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast must carry a "city" extra with at least two characters. As at startup,
			// only its first two characters are kept.
			final String city = intent.getStringExtra("city").substring(0, 2);
			city_select.setText(city);

			// Storing the shortened name lets the next onCreate show the same label through
			// findViewById.
			SportApplication.getInstance().setCityName(city);

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;
		case R.id.city_select:

			Intent intent = new Intent();
			intent.setClass(mContext, Activity_city.class);
			// Passes the two-character label currently shown, not the full city name.
			intent.putExtra("cityName", city_select.getText().toString());
			startActivity(intent);
			break;
		case R.id.imageView9:
			Intent intentSportCategory = new Intent();
			intentSportCategory.setClass(mContext, SportCategoryActivity.class);
			startActivity(intentSportCategory);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(innerReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 对缓存区域信息进行赋值操作
		CityList bean = ShareUtils.getBean(mContext, "city", "city",
				CityList.class);

	}

}
