/*
 * Shows a pull-to-refresh list of sport activities that switches between two list types, filters
 * by sport category and city, and fetches pages of ten. initView starts a background thread that
 * runs getHttpClientPost, which posts a JSON query and hands the reply to mHandler, so the list is
 * updated on the thread that created the activity. The fields type, sportId, currentPage and
 * province_activity hold the current query. Tab clicks, category clicks, the city broadcast,
 * refresh and load-more change them, reset the list through initParams and fetch again.
 */
package com.zenredor.sport.activitynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapternew.ActivitySingUpNewAdapter;
import com.zenredor.sport.coach.team.TeamListManager;
import com.zenredor.sport.entitynew.ActivitySignUp;
import com.zenredor.sport.entitynew.SportCategory;
import com.zenredor.sport.fragmentnew.ActivityFragment;
import com.zenredor.sport.fragmentnew.SignUpFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.SportCategoryManager;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.guide.GuideManager;
import com.zenredor.sport.widget.refresh.XListView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySignUpActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private XListView lv_activitysignup; // 活动列表
	public ActivitySingUpNewAdapter mActivitySingUpAdapter;
	private Handler mHandler = new Handler();
	/**
	 * Items of the most recently parsed reply page, replaced on each successful reply.
	 */
	private List<ActivitySignUp> pageList;
	/**
	 * Backing list shared with the adapter, so it is cleared and filled in place rather than
	 * replaced.
	 */
	private List<ActivitySignUp> activityList = new ArrayList<ActivitySignUp>();
	private SportCategoryManager sportCategoryMan;
	private List<SportCategory> sportInterestList; // 运动类别
	private LinearLayout mLinearLayout;

	private TextView tv_activity;
	/**
	 * Page last requested; reset to 1 by initParams and onRefresh, incremented by onLoadMore.
	 */
	private int currentPage;
	/**
	 * Category filter sent with each request; set to 0 while the type 2 tab is shown.
	 */
	private int sportId;
	/**
	 * List type sent as "type": 1 for the activity tab, 2 for the sign-up tab.
	 */
	private int type;
	/**
	 * True when the last page came back full (10 items), which allows onLoadMore to fetch the next
	 * page.
	 */
	private boolean hasNext = false;
	/**
	 * Tells the reply handler whether to stop the refresh or the load-more indicator and whether
	 * to replace or append.
	 */
	private boolean isRefreshing;
	private TextView tv_city;
	private TextView tv_signup;
	private ImageButton ib_back;
	/**
	 * Category tab labels in the same order as sportInterestList; each tab's tag is its index
	 * here.
	 */
	private List<TextView> textViewList = new ArrayList<TextView>();

	private int mScreenWidth;
	private TeamListManager mTeamListManager;
	private HorizontalScrollView hsv_view;
	private String province_activity;
	/**
	 * Makes the sign-up tab log call run at most once per activity instance.
	 */
	private boolean is_first=true;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up first because the adapter and list listeners below need
		// lv_activitysignup.
		setContentView(R.layout.activity_singup_new);
		findViewById();
		
		
		mTeamListManager = new TeamListManager(mContext);
		sportCategoryMan = new SportCategoryManager(mContext);
		
		mActivitySingUpAdapter = new ActivitySingUpNewAdapter(mContext, 1, activityList);
		lv_activitysignup.setAdapter(mActivitySingUpAdapter);
		type = 1;
		currentPage = 1;
		province_activity = SportApplication.getInstance().getProvince_activity();
		// First load: type 1, page 1, for the province stored in SportApplication.
		initView(type, currentPage, province_activity);
		loadSportCategories();;
		registerBroadcastReceiver();
		setXListView();
		//埋点-报名
		saveUserBussinessLog(3, 7, 0);
	}

	private View view_tips;
	private ImageView iv_tv_signup;
	
	private void findViewById() {
		tv_signup = (TextView) findViewById(R.id.tv_signup_activitysignup);
		// On first use, after a 1000 ms delay, clears the sign-up tab text and shows a tip
		// overlay; tapping the tip image is handled in onClick, which restores the text and marks
		// the tip shown.
		if (GuideManager.isNeverShowed(mContext, "iv_tv_signup")) {
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					tv_signup.setText("");
					view_tips = findViewById(R.id.view_tips);
					view_tips.setVisibility(View.VISIBLE);
					iv_tv_signup = (ImageView) findViewById(R.id.iv_tv_signup);
					iv_tv_signup.setVisibility(View.VISIBLE);
					iv_tv_signup.setOnClickListener(ActivitySignUpActivity.this);
				}
			}, 1000);
		}
		ib_back = (ImageButton) findViewById(R.id.include_back_titlebar);
		tv_activity = (TextView) findViewById(R.id.tv_activity_activitysignup);
		tv_city = (TextView) findViewById(R.id.tv_city_activitysignup);
		hsv_view = (HorizontalScrollView) findViewById(R.id.hsv_view);

		// 获取城市名
		String cityName = SportApplication.getInstance().getCity_name();

		if (!TextUtils.isEmpty(cityName)) {
			// Only the first two characters of the stored city name are shown; with no stored name
			// a fixed default name is shown.
			tv_city.setText(cityName.substring(0, 2));
		} else {
			tv_city.setText("天津");
		}
		ib_back.setOnClickListener(this);

		tv_activity.setOnClickListener(this);
		tv_signup.setOnClickListener(this);
		tv_city.setOnClickListener(this);

		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);

		// Screen width is kept so initNav can size the category tabs.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mScreenWidth = dm.widthPixels;

		lv_activitysignup = (XListView) findViewById(R.id.lv_activitysignup);
		lv_activitysignup
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Logger.e("setOnItemClickListener", "position："
								+ position + "id：" + id);

						if (activityList != null && activityList.size() >= 1) {
							// Position 0 is the list header; clamping to 0 makes a header tap open
							// the first item.
							int pos = position - 1;// 跳过列表头部
							if (pos<0){
								pos=0;
							}
							Logger.e("设置XListView", "size："
									+ activityList.size() + "null："
									+ (activityList == null) + pos);

							Intent intent = new Intent(mContext,
									SignUpWebViewActivity.class);
							// Passes the item's detail URL, share URL, cover picture, title and
							// the current list type to the web view screen.
							intent.putExtra("detailurl",
									activityList.get(pos).getDetailurl());
							intent.putExtra("shareUrl",
									activityList.get(pos).getShareurl());
							intent.putExtra("coverPic",
									activityList.get(pos).getCoverpic());
							intent.putExtra("title",
									activityList.get(pos).getTitle());
							intent.putExtra("type", type);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Highlights tab 1 or tab 2 by swapping both backgrounds; any other value leaves them
	 * unchanged.
	 */
	private void setTitleBarStyle(int which) {
		switch (which) {
		case 1:
			tv_activity
					.setBackgroundResource(R.drawable.hot_seletor_press_new);
			tv_signup
					.setBackgroundResource(R.drawable.dynamic_seletor_unpress_new);

			break;

		case 2:
			tv_activity
					.setBackgroundResource(R.drawable.hot_seletor_unpress_new);

			tv_signup
					.setBackgroundResource(R.drawable.dynamic_seletor_press_new);

			break;
		}

	}

	private void setXListView() {
		// Load-more starts enabled and is switched on or off after each reply, based on whether
		// the page was full.
		lv_activitysignup.setPullLoadEnable(true); // 底部加载更多
		lv_activitysignup.setPullRefreshEnable(true);
		lv_activitysignup.setXListViewListener(this);

	}

	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("innerReceiver--CityActivity");
		registerReceiver(innerReceiver, filter);
	}

	/**
	 * Receives the city chosen in the city screen, stores its first two characters as the city
	 * name, rereads the province from SportApplication and reloads from page 1.
	 */
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String city = intent.getStringExtra("city");

			city = city.substring(0, 2);
			
			tv_city.setText(city);

			SportApplication.getInstance().setCity_name(city);
			province_activity = SportApplication.getInstance().getProvince_activity();
			initParams();
			initView(type, currentPage, province_activity);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;

		case R.id.tv_activity_activitysignup:
			// Returning to type 1 shows the category bar again and restores the category saved
			// when the type 2 tab was opened.
			hsv_view.setVisibility(View.VISIBLE);
			sportId = lastSportId;
			type = 1;
			// 加载列表
			initParams();
			initView(type, currentPage, province_activity);
			setTitleBarStyle(1);
			SportApplication.setActivitySignUpAllList(ActivityFragment.activitySignUpAllList);
			break;

		case R.id.tv_signup_activitysignup:
			if (is_first) {
				saveUserBussinessLog(3, 9, 0);
				is_first=false;	
			}
			hsv_view.setVisibility(View.GONE);
			// Saves the current category and clears the filter for the type 2 list. For example,
			// with category 5 selected, lastSportId becomes 5 and sportId 0, and switching back
			// restores 5.
			lastSportId = sportId;
			sportId = 0;
			type = 2;
			// 加载列表
			initParams();
			initView(type, currentPage, province_activity);
			setTitleBarStyle(2);
			// Hands SportApplication the list held by the fragment class that matches the selected
			// tab.
			SportApplication.setActivitySignUpAllList(SignUpFragment.activitySignUpAllList);
			break;

		case R.id.tv_city_activitysignup:
			Intent intentCity = new Intent();
			intentCity.setClass(mContext, CitySelectActivity.class);
			startActivity(intentCity);
			break;
			
		case R.id.iv_tv_signup:
			
			iv_tv_signup.setVisibility(View.GONE);
			view_tips.setVisibility(View.GONE);
			tv_signup.setText("投票");
			GuideManager.markShown(mContext, "iv_tv_signup");
			break;

		default:
			// Any other click comes from a category tab. All labels are reset to grey 15 sp, the
			// tapped one turns green at 20 sp, the list is emptied, and page 1 is fetched for that
			// category's sport id.
			for (int i = 0; i < textViewList.size(); i++) {
				textViewList.get(i).setTextColor(Color.parseColor("#666666"));
				textViewList.get(i).setTextSize(15);
			}

			textViewList.get((int) v.getTag()).setTextColor(
					Color.parseColor("#20c664"));
			textViewList.get((int) v.getTag()).setTextSize(20);

			initParams();
			mActivitySingUpAdapter.notifyDataSetChanged();
			sportId = sportInterestList.get((int) v.getTag()).getSport_id();
			Logger.e("导航栏", "sportId：" + sportId);
			initView(type, currentPage, province_activity);
			break;
		}

	}

	private void initParams() {
		// Empties the shown list and the last page and resets paging, so the next reply starts
		// from a clean list.
		activityList.clear();
		if (pageList != null) {
			pageList.clear();
		}

		currentPage = 1;

	}

	private void initView(final int type, final int currentPage,
			final String province_activity) {
		// The network call is blocking, so it runs on a new thread. type, page and province are
		// captured now, while sportId is read from the field when the thread runs.
		new Thread() {
			public void run() {
				getHttpClientPost(UrlDataUtil.activitySingUp_path, type,
						currentPage, "10",province_activity, sportId,
						mHandler);
			};
		}.start();
	}

	private int lastSportId;

	private void loadSportCategories() {
		/**
		 * 获取 运动类别
		 */
		sportCategoryMan.getAllSportCategoryActivity(
				UrlDataUtil.sportCategory_path,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responseText = new String(responseBody);
						Logger.e("onSuccess", responseText);
						try {
							JSONObject json = new JSONObject(responseText);
							// Success here is the string code "0000"; any other code shows the
							// reply's msg as a toast. The activity list request checks a numeric
							// code 0 instead.
							if (json.getString("code").equals("0000")) {
								JSONObject dataJson = json
										.getJSONObject("data");
								JSONArray array = dataJson.getJSONArray("data");

								sportInterestList = JSON.parseArray(
										array.toString(), SportCategory.class);
								Logger.e("sportInterestList：",
										"" + sportInterestList.size());
								
								// Tabs are only built after the categories arrive; until then the
								// category bar stays empty.
								initNav(sportInterestList);
								
								

							} else {
								// 错误提示
								ToastUtil.show(mContext, json.getString("msg"));

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// A failed category request leaves the bar empty with no message.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}

	private void initNav(List<SportCategory> sportInterestList) {
		// 初始化导航栏
		for (int i = 0 ; i< sportInterestList.size() ; i++) {
			RelativeLayout layout = new RelativeLayout(mContext);
			TextView tv_nav = new TextView(mContext);
			tv_nav.setTextColor(Color.parseColor("#666666"));
			tv_nav.setTextSize(15);
			tv_nav.setText(sportInterestList.get(i).getSport_name());
			tv_nav.setGravity(Gravity.CENTER);
			textViewList.add(tv_nav);
			RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			tv_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(tv_nav, tv_params);
			// Each tab is about 1/4.5 of the screen wide and 100 px high. For example, a 1080 px
			// screen gives 1080 / 4.5 + 0.5 = 240.5, cast to 240, so four and a half tabs fit on
			// screen.
			mLinearLayout.addView(layout, (int) (mScreenWidth / 4.5 + 0.5), 100);
			layout.setOnClickListener(this);
			// The index tag lets onClick map the tapped tab back to textViewList and
			// sportInterestList.
			layout.setTag(i);
		}
	}

	private String version;

	/**
	 * Runs on the background thread from initView. It builds the JSON body, adds the request
	 * headers and executes the post synchronously. A 200 reply is handed to mHandler; any other
	 * status or any exception goes to postLoadFailed.
	 */
	public void getHttpClientPost(String url, final int type, final int pageIndex,
			String pageSize, final String province_activity, final int sportId,
			Handler mHandler) {
		version = getVersion();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("actionType", "activity_list");
		map.put("type", type + "");
		map.put("cityId", province_activity);
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize);
		// Every other value is sent as a string, but sportId is put as a number.
		map.put("sportId", sportId);

		JSONObject object = new JSONObject(map);
		String requestJson = object.toString();
		try {
			byte[] byteArr = requestJson.getBytes("UTF-8");
			InputStream bis = new ByteArrayInputStream(byteArr);
			// The content length is the UTF-8 byte count, not the character count.
			InputStreamEntity entity = new InputStreamEntity(bis, byteArr.length);

			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.setEntity(entity);

			post.addHeader("token",
					ObtainDeviceIdentificationUtil.getIMEI(mContext));
			post.addHeader("version", "android" + version);
			post.addHeader("appcode", Constant.CHANEL_CODE);
			post.addHeader("viewplace", "android");
			post.addHeader("width",
					ScreenUtils.getScreenWidth(mContext) + "");

			Logger.e("URL", url);

			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				final String responseText = EntityUtils.toString(response
						.getEntity());

				// mHandler was created on the activity's main thread, so the list and adapter are
				// only touched there.
				mHandler.post(new Runnable() {
					public void run() {
						// Replies for a list, sport, city or page that is no longer current are ignored.
						if (type != ActivitySignUpActivity.this.type
								|| pageIndex != currentPage
								|| sportId != ActivitySignUpActivity.this.sportId
								|| !TextUtils.equals(province_activity,
										ActivitySignUpActivity.this.province_activity)) {
							return;
						}
						if (isRefreshing) {
							lv_activitysignup.stopRefresh();
						} else {
							lv_activitysignup.stopLoadMore();
						}
						try {
							JSONObject obj = new JSONObject(responseText);

							Logger.e("obj.toString()：", obj.toString());

							if (obj.getInt("code") == 0) {
								String result = obj.getString("data");

								JSONObject objData = new JSONObject(result);
								JSONArray array = objData.getJSONArray("list");

								// 活动列表
								pageList = JSON.parseArray(
										array.toString(), ActivitySignUp.class);
								Logger.e("teamListIndexList：",
										"" + pageList.size());

								// A page with fewer than 10 items (the pageSize sent) is the last
								// one. For example, 7 items sets hasNext false and turns off
								// pull-to-load.
								if (pageList.size() < 10) {
									hasNext = false;
									lv_activitysignup.setPullLoadEnable(false);
								} else {
									hasNext = true;
									lv_activitysignup.setPullLoadEnable(true);
								}

								// 影响下拉刷新
								if (pageList.size() >= 0) {
									// A refresh reply replaces the list. After a load-more reply,
									// the flag is set to true, so the next reply is treated as a
									// refresh unless onLoadMore clears it again.
									if (isRefreshing) {
										activityList.clear();
									} else {
										isRefreshing = true;
									}
								}
								activityList.addAll(pageList);

								// An empty first page always leaves the list empty.
								if (pageIndex == 1) {
									if (pageList.size() == 0) {

										activityList.clear();

									}

								}

								// The adapter is told the reply's type so rows render for the list
								// that was fetched.
								mActivitySingUpAdapter.setType(type);
								Logger.e("teamListList：", "" + activityList.size());
								mActivitySingUpAdapter.notifyDataSetChanged();
							} else {

								// For a non-zero code, the raw response text is shown as the
								// toast.
								Toast.makeText(mContext, responseText, Toast.LENGTH_LONG)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				postLoadFailed(mHandler);
			}
		} catch (Exception e) {
			e.printStackTrace();
			postLoadFailed(mHandler);
		}

	}

	/**
	 * Stops both indicators, because the caller does not track which one is running, and shows a
	 * failure toast.
	 */
	private void postLoadFailed(Handler handler) {
		handler.post(new Runnable() {
			public void run() {
				lv_activitysignup.stopRefresh();
				lv_activitysignup.stopLoadMore();
				ToastUtil.show(mContext, "加载失败");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcastReceiver in onCreate so the receiver is not left registered
		// after the activity is gone.
		unregisterReceiver(innerReceiver);

	}

	@Override
	public void onRefresh() {
		// Marks the reply as a refresh so it replaces the list, then refetches page 1 with the
		// current filters.
		isRefreshing = true;
		currentPage = 1;
		initView(type, currentPage, province_activity);
		lv_activitysignup.setRefreshTime(Util.getRefreshTime());

	}

	@Override
	public void onLoadMore() {
		// Without a further page the load-more indicator is stopped at once and no request is
		// made.
		if (hasNext) {
			isRefreshing = false;
			currentPage++;
			initView(type, currentPage, province_activity);
		} else {
			lv_activitysignup.stopLoadMore();
		}

	}

	private String getVersion() {
		String version;
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),0);
			// Also stores the name in the version field. If the package is not found, it returns
			// an empty string, so the version header becomes just "android".
			this.version = info.versionName;
			version = this.version;

		} catch (PackageManager.NameNotFoundException e) {
			version = "";
			e.printStackTrace();
		}

		return version;

	}

}
