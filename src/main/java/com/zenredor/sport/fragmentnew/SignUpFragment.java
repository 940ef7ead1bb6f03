/*
 * Shows a paged list of sign-up activities for the selected city in a pull-to-refresh list.
 * onCreateView either fetches the current page on a background thread or, after the first time,
 * reattaches the adapter kept in static fields. getHttpClientPost posts a JSON body, then on the
 * handler's thread parses the returned items, appends them to the shared static list and rebinds
 * the adapter. Pull-to-refresh, load-more and a city-change broadcast each reset or advance
 * currentPage and isLastPage before fetching again, and tapping a row opens a web view with that
 * item's URLs.
 */
package com.zenredor.sport.fragmentnew;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.SignUpWebViewActivity;
import com.zenredor.sport.adapternew.ActivitySingUpAdapter;
import com.zenredor.sport.entitynew.ActivitySignUp;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名
 */
@SuppressLint("InflateParams")
public class SignUpFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView lv_activitySignUp;
	private String currentFragment;
	private Handler mHandler = new Handler();
	/**
	 * City id sent as cityId; static, so every instance and the broadcast receiver share the
	 * latest value.
	 */
	private static String province_activity;// 活动所在城市
	/**
	 * One-based page index shared by all fetch paths; reset to 1 on refresh and city change,
	 * raised by load-more.
	 */
	public static int currentPage = 1;
	private Handler handler = new Handler();
	/**
	 * Static, so it survives fragment recreation: only an onCreateView that sees it true fetches
	 * from the network, and later ones reuse the static adapter.
	 */
	public static boolean isFirst = true;// 第一次加载

	/**
	 * Set when a page returns fewer than 10 items; while true, load-more fetches nothing.
	 */
	public static boolean isLastPage = false; // 是否是最后一页
	/**
	 * Accumulates every loaded item in page order; row clicks index into it by row id.
	 */
	public static List<ActivitySignUp> activitySignUpAllList;
	public static ActivitySingUpAdapter mActivitySingUpAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts a fresh list on every view creation; the else branch below swaps it for the
		// application's cached list.
		activitySignUpAllList = new ArrayList<ActivitySignUp>();
		View view_activity = inflater.inflate(R.layout.fragment_signup, null);
		findViewById(view_activity);
		// 注册广播接收器
		registerBroadcastReceiver();
		setXListView();
		province_activity = SportApplication.getInstance().getProvince_activity();
		SportApplication.isFirst = false;
		SportApplication.getInstance().setCurrentFragment("SignUpFragment");

		// First creation clears any leftover adapter rows and fetches the current page; every
		// later creation skips the network.
		if (isFirst) {
			if (mActivitySingUpAdapter != null) {
				mActivitySingUpAdapter.clear();
			}
			initView(currentPage, province_activity, false);
			// 修改标记，点击第二个tab之后，都是从缓存中读取
			isFirst = false;
		} else {
			// Takes the list held by SportApplication in place of the empty one and rebinds the
			// existing static adapter without a request.
			activitySignUpAllList = SportApplication.getActivitySignUpAllList();
			lv_activitySignUp.setAdapter(mActivitySingUpAdapter);
		}
		return view_activity;
	}

	private void findViewById(View view_activity) {
		lv_activitySignUp = (XListView) view_activity.findViewById(R.id.lv_signup_activitysignup);

	}

	private void setXListView() {
		lv_activitySignUp.setPullLoadEnable(true);
		lv_activitySignUp.setPullRefreshEnable(true);
		lv_activitySignUp.setXListViewListener(this);

		lv_activitySignUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is the index into activitySignUpAllList, so this
				// depends on the adapter's item ids matching list indexes.
				Log.e("TAG",
						"-------------" + activitySignUpAllList.size() + "-------------id-" + id
								+ "--------------onItemClick-");
				Intent intent = new Intent(getActivity(), SignUpWebViewActivity.class);
				intent.putExtra("detailurl", activitySignUpAllList.get((int) id).getDetailurl());
				intent.putExtra("shareUrl", activitySignUpAllList.get((int) id).getShareurl());
				intent.putExtra("coverPic", activitySignUpAllList.get((int) id).getCoverpic());
				intent.putExtra("title", activitySignUpAllList.get((int) id).getTitle());
				startActivity(intent);
			}
		});
	}

	/**
	 * The parameters shadow the static fields of the same names, so the thread sends the values
	 * passed at call time even if the fields change before it runs.
	 */
	private void initView(final int currentPage, final String province_activity, final boolean isOnRefresh) {
		// 选定的城市id，展示第几页
		new Thread() {
			@Override
			public void run() {
				// Type 2 and page size 10; that 10 must stay in step with the scroll offset and
				// short-page check in the response handler.
				getHttpClientPost(UrlDataUtil.activitySingUp_path, "2", currentPage, "10", province_activity,
						isOnRefresh, mHandler);
			}
		}.start();
	}

	/**
	 * Runs on the worker thread started by initView: builds the JSON body, posts it synchronously
	 * and hands the response to mHandler, whose Runnable makes all list and view updates on the
	 * handler's thread.
	 */
	public void getHttpClientPost(String url, String type, int pageIndex, String pageSize, String province_activity,
			final boolean isOnRefresh, final Handler mHandler) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("actionType", "activity_list");
		map.put("type", type);
		map.put("cityId", province_activity);
		// Page index and size go as strings; for page 3 the body holds pageIndex "3" and pageSize
		// "10", with keys in no fixed order since they come from a HashMap.
		map.put("pageIndex", "" + pageIndex);
		map.put("pageSize", pageSize);
		JSONObject jsonObject = new JSONObject(map);
		final String json = jsonObject.toString();
		byte[] bytes = null;
		InputStream is = null;

		try {
			// The body is encoded as UTF-8, and its byte count, not the string length, is given as
			// the entity length.
			bytes = json.getBytes("UTF-8");
			is = new ByteArrayInputStream(bytes);
			InputStreamEntity reqEntity = new InputStreamEntity(is, bytes.length);

			HttpClient httpClient = new DefaultHttpClient();
			final HttpPost request = new HttpPost(url);
			request.setEntity(reqEntity);
			request.addHeader("token", ObtainDeviceIdentificationUtil.getIMEI(getActivity()));
			request.addHeader("version", "android1.1.2");
			request.addHeader("appcode", Constant.CHANEL_CODE);
			request.addHeader("viewplace", "android");
			request.addHeader("width", ScreenUtils.getScreenWidth(getActivity()) + "");

			HttpResponse response = httpClient.execute(request);
			// Only a 200 response is read; other statuses and any exception thrown in this block
			// end the call with no list change.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				final String str = EntityUtils.toString(entity);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// The Runnable runs later; if the fragment has been detached by then,
						// getActivity() is null and the result is dropped.
						if (getActivity() == null) {
							return;
						}

						JSONObject obj;
						try {
							obj = new JSONObject(str);
							android.util.Log.d("signedDetail", obj.toString());
							// Code 0 means success; any other code shows the whole raw response as
							// a toast.
							if (obj.getInt("code") == 0) {
								// Data is read as a string and parsed again, which accepts both a
								// nested object and a JSON-encoded string.
								String dataString = obj.getString("data");
								JSONObject data = new JSONObject(dataString);
								JSONArray list = data.getJSONArray("list");
								// Every item needs all eight keys; a missing one throws
								// JSONException, which stops the loop and skips the adapter
								// update, though items added before it stay in the list.
								for (int i = 0; i < list.length(); i++) {
									JSONObject activityObject = list.getJSONObject(i);
									ActivitySignUp activitySignUp = new ActivitySignUp();
									activitySignUp.setPv(activityObject.getString("pv"));
									activitySignUp.setId(activityObject.getInt("id"));
									activitySignUp.setCoverpic(activityObject.getString("coverpic"));
									activitySignUp.setShareurl(activityObject.getString("shareurl"));
									activitySignUp.setDetailurl(activityObject.getString("detailurl"));
									activitySignUp.setType(activityObject.getInt("type"));
									activitySignUp.setTitle(activityObject.getString("title"));
									activitySignUp.setStatus(activityObject.getInt("status"));
									activitySignUpAllList.add(activitySignUp);
								}
								if (mActivitySingUpAdapter == null) {
									mActivitySingUpAdapter = new ActivitySingUpAdapter(getActivity(), 2);
								}
								// 向适配器appendData
								mActivitySingUpAdapter.appendData(activitySignUpAllList, true);
								// 绑定适配器
								lv_activitySignUp.setAdapter(mActivitySingUpAdapter);
								// Scrolls to the first row of the new page: page 3 gives (3 - 1) *
								// 10 + 1 = 21; refreshes stay at the top.
								if (!isOnRefresh) {
									lv_activitySignUp.setSelection((currentPage - 1) * 10 + 1);
								}

								// A short page is the last: 7 items hides the footer, while a
								// final page of exactly 10 leaves isLastPage false until the next
								// load returns fewer.
								if (list.length() < 10) {
									lv_activitySignUp.hideFootView();
									isLastPage = true;
								}

							} else {
								Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public void onRefresh() {
		// After 2000 ms, rereads the city, clears the list so page 1 replaces rather than appends,
		// and restarts paging; stopRefresh runs as soon as the request thread starts, not when
		// data arrives.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				province_activity = SportApplication.getInstance().getProvince_activity();
				// 下拉刷新数据
				activitySignUpAllList.clear();
				lv_activitySignUp.showFootView();
				isLastPage = false;
				currentPage = 1;
				initView(currentPage, province_activity, true);
				lv_activitySignUp.stopRefresh();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 加载下一页
				if (!isLastPage) {
					currentPage++;
					initView(currentPage, province_activity, false);
					lv_activitySignUp.stopLoadMore();
				} else {
					lv_activitySignUp.hideFootView();
					isLastPage = true;
				}
			}
		}, 2000);
	}

	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("innerReceiver--CityActivity");
		// Listens for the city-change action; registered on each view creation and removed in
		// onDestroyView.
		getActivity().registerReceiver(innerReceiver, filter);
	}

	// 内部接收器
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On a city change, empties the list and the adapter at once so old rows vanish, then
			// fetches page 1 as a non-refresh, which selects row (1 - 1) * 10 + 1 = 1.
			province_activity = SportApplication.getInstance().getProvince_activity();
			activitySignUpAllList.clear();
			if (mActivitySingUpAdapter != null) {
				mActivitySingUpAdapter.clear();
				mActivitySingUpAdapter.notifyDataSetChanged();
			}
			lv_activitySignUp.showFootView();
			isLastPage = false;
			currentPage = 1;
			initView(currentPage, province_activity, false);
		}
	};

	public void onResume() {
		super.onResume();
		// Starts page timing under the class name; onPause ends it under the same name.
		MobclickAgent.onPageStart(SignUpFragment.class.getName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SignUpFragment.class.getName());
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration made in onCreateView, so each view lifetime registers and
		// unregisters once.
		getActivity().unregisterReceiver(innerReceiver);
	};

}
