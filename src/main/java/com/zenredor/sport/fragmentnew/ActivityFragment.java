/*
 * Shows a paged list of activity sign-ups. Each load runs an HTTP POST on a new thread, then posts
 * the JSON reply to a Handler that appends the items to a static list and adapter. Tapping a row
 * opens a detail screen. View creation, pull-to-refresh and a city-change broadcast each reset the
 * shared static list, page counter and last-page flag, then load page 1. Load-more advances the
 * page until a reply returns fewer than ten items. The broadcast receiver is registered when the
 * view is built and unregistered when the view is destroyed.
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
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.ScreenUtils;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.XListView;
import com.umeng.analytics.MobclickAgent;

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
 * 活动报名
 */
@SuppressLint("InflateParams")
public class ActivityFragment extends BaseFragment implements XListView.IXListViewListener{
	/** 活动报名数据集 **/
	public static List<ActivitySignUp> activitySignUpAllList;
	/**
	 * Static, so the value outlives the view and is shared by every instance; each reset path sets
	 * it back to false.
	 */
	public static boolean isLastPage = false;//是否是最后一页
	private XListView lv_activitySignUp;//活动报名列表
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment, so posted
	 * parsing and view updates run there instead of on the network thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Used only for the two-second delays before refresh and load-more work.
	 */
	private Handler handler  = new Handler();
	/**
	 * Sent as pageIndex, and also used by the scroll arithmetic after a page arrives.
	 */
	public static int currentPage = 1;
	private String currentFragment;//当前fragment标识
	public static ActivitySingUpAdapter mActivitySingUpAdapter;
	private static String province_activity;
	public static boolean isFirst = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activitySignUpAllList = new ArrayList<ActivitySignUp>();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view_activity = inflater.inflate(R.layout.fragment_activity, null);
		findViewById(view_activity);
		registerBroadcastReceiver();
		setXListView();
		province_activity = SportApplication.getInstance().getProvince_activity();
		SportApplication.isFirst = false;
		SportApplication.getInstance().setCurrentFragment("ActivityFragment");
		if(mActivitySingUpAdapter!=null){
			mActivitySingUpAdapter.clear();
		}
		// Starts again from page 1 with an empty list, because the static list, currentPage and
		// isLastPage keep their values when the view is rebuilt.
		activitySignUpAllList.clear();
		currentPage = 1;
		isLastPage = false;
		initView(currentPage,province_activity, false);
		isFirst = false;
		return view_activity;
	}
	
	/**
	 * 初始化视图
	 * @param view
	 */
	private void findViewById(View view) {
		lv_activitySignUp = (XListView) view.findViewById(R.id.lv_activity_activitysignup);
	}

	/**
	 * 初始化listview
	 */
	private void setXListView() {
		lv_activitySignUp.setPullLoadEnable(true);
		lv_activitySignUp.setPullRefreshEnable(true);
		lv_activitySignUp.setXListViewListener(this);
		lv_activitySignUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The guard ignores taps while nothing is loaded, so an empty list never opens a
				// detail screen.
				if (activitySignUpAllList != null && activitySignUpAllList.size()>=1) {
					// The position is shifted down by one and clamped at zero, so positions 0 and
					// 1 both open the first item and position 5 opens index 4.
					int pos = position  - 1;
					if(pos < 0){
						pos = 0;
					}
					Logger.e("设置XListView", "size："+activitySignUpAllList.size()+"null："+ (activitySignUpAllList == null) + "" + pos);
					Intent intent = new Intent(getActivity(), SignUpWebViewActivity.class);
					intent.putExtra("detailurl", activitySignUpAllList.get(pos).getDetailurl());
					intent.putExtra("shareUrl", activitySignUpAllList.get(pos).getShareurl());
					intent.putExtra("coverPic", activitySignUpAllList.get(pos).getCoverpic());
					intent.putExtra("title", activitySignUpAllList.get(pos).getTitle());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView(final int currentPage,final String province_activity , final boolean isOnRefresh) {
		// Network I/O runs on this thread; each call starts its own thread.
		new Thread(){
			public void run() {
				// type is always "1" and page size always "10" here; the 10 must match the
				// last-page check and the scroll step in getHttpClientPost.
				getHttpClientPost(UrlDataUtil.activitySingUp_path, "1",currentPage,"10",province_activity, isOnRefresh,mHandler);
			};
		}.start();
	}
	
	/**
	 * 请求活动数据
	 * @param url 请求服务路由
	 * @param pageIndex 当前页
	 * @param pageSize 每页数据量
	 * @param province_activity 省市
	 * @param type 全部和热门
	 * @param isOnRefresh 是否是刷新
	 * @param mHandler 回到主线程处理结果的Handler
	 */
	public void getHttpClientPost( String url, final String type , final int pageIndex,final String pageSize,final String province_activity, final boolean isOnRefresh,final Handler mHandler){
		// The body is a JSON object with these five keys, each value a string; pageIndex is
		// converted from int.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("actionType", "activity_list");
		map.put("type", type);
		map.put("cityId", province_activity);
		map.put("pageIndex", pageIndex+"");
		map.put("pageSize", pageSize);
		String params = new JSONObject(map).toString();
		try {
			// Encoded as UTF-8, with the content length taken from the exact byte count.
			byte[] bodyBytes = params.getBytes("UTF-8");
			InputStream bodyStream = new ByteArrayInputStream(bodyBytes);//头部转换
			InputStreamEntity body = new InputStreamEntity(bodyStream,bodyBytes.length);
			HttpClient httpClient = new DefaultHttpClient();//创建httpclient
			final HttpPost httpPost = new HttpPost(url);//创建post方式
			httpPost.setEntity(body);
			// This header and the width header both call getActivity() from the background thread;
			// any exception raised here or during the request is caught below and only printed.
			httpPost.addHeader("token", ObtainDeviceIdentificationUtil.getIMEI(getActivity()));
			httpPost.addHeader("version", "android1.1.2");
			httpPost.addHeader("appcode", Constant.CHANEL_CODE);
			httpPost.addHeader("viewplace", "android");
			httpPost.addHeader("width", ScreenUtils.getScreenWidth(getActivity())+"");
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 is dropped: nothing is posted and the list stays as it
			// was.
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				// The body is read on the background thread; only parsing and view updates are
				// posted.
				final String str = EntityUtils.toString(entity);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject dataObject = new JSONObject(str);
							// getInt throws JSONException if code is missing or not numeric; that
							// exception is caught below and only printed.
							int code = dataObject.getInt("code");
							if(code == 0){
								String data = dataObject.getString("data");
								JSONObject listObject = new JSONObject(data);
								JSONArray jArray = listObject.getJSONArray("list");
								// Items are appended after those already in the list, so page 2
								// follows page 1. A JSONException midway leaves the items added
								// before it in the list.
								for(int i = 0; i < jArray.length(); i++){
									JSONObject jObject = jArray.getJSONObject(i);
									ActivitySignUp activitySignUp = new ActivitySignUp();
									activitySignUp.setPv(jObject.getString("pv"));
									activitySignUp.setId(jObject.getInt("id"));
									activitySignUp.setCoverpic(jObject.getString("coverpic"));
									activitySignUp.setDetailurl(jObject.getString("detailurl"));
									activitySignUp.setShareurl(jObject.getString("shareurl"));
									activitySignUp.setType(jObject.getInt("type"));
									activitySignUp.setTitle(jObject.getString("title"));
									activitySignUp.setStatus(jObject.getInt("status"));
									activitySignUpAllList.add(activitySignUp);
								}
								// The adapter is static and built once, then reused across pages
								// and view rebuilds; onCreateView clears it instead of replacing
								// it.
								if(mActivitySingUpAdapter == null){
									mActivitySingUpAdapter = new ActivitySingUpAdapter(getActivity(), 1);
								}
								mActivitySingUpAdapter.appendData(activitySignUpAllList, true);
								lv_activitySignUp.setAdapter(mActivitySingUpAdapter);
								if(!isOnRefresh){//不是下拉刷新,则滚动到原始位置
									// Uses the static currentPage, not pageIndex; for page 3 the
									// selection is (3 - 1) * 10 + 1 = 21.
									lv_activitySignUp.setSelection((currentPage - 1) * 10 + 1);
								}
								// A page shorter than 10 items marks the end. For example, 7
								// items, or none, hide the footer and set isLastPage.
								if(jArray.length() < 10){
									lv_activitySignUp.hideFootView();
									isLastPage = true;
								}
							}else {
								// A non-zero code shows the whole raw response text as a toast.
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
	public void onRefresh() {// 下拉刷新事件
		lv_activitySignUp.setRefreshTime(Util.getRefreshTime());//初始化刷新时间
		// After two seconds, the list is emptied, the footer is shown and page 1 is reloaded for
		// the current city. stopRefresh runs as soon as the thread starts, not when the reply
		// arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				province_activity = SportApplication.getInstance().getProvince_activity();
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
	public void onLoadMore() {//上拉加载
		// After two seconds, this either requests the next page or, once the last page has been
		// reached, hides the footer. stopLoadMore is called only on the loading branch.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isLastPage){//不是最后一页，则加载下一页
					currentPage++;
					initView(currentPage, province_activity, false);
					lv_activitySignUp.stopLoadMore();
				}else {//是最后一页，则关闭
					lv_activitySignUp.hideFootView();
					isLastPage = true;
				}
			}
		}, 2000);
	}
	
	/**
	 * 程序内部自成一体的注册一个广播接收器
	 */
	private void registerBroadcastReceiver(){
		IntentFilter intentFilter = new IntentFilter();  
		// Only this exact action string triggers the reload, so any sender must use the same
		// string.
		intentFilter.addAction("innerReceiver--CityActivity");  
		getActivity().registerReceiver(innerReceiver, intentFilter);
	}
	
	/**
	 * 自定义程序内部自成一体的注册一个广播接收器
	 */
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the city, then does the same reset as a refresh, without the delay and as a
			// non-refresh load.
			province_activity = SportApplication.getInstance().getProvince_activity();
			if(activitySignUpAllList != null){
				activitySignUpAllList.clear();
				lv_activitySignUp.showFootView();
				isLastPage = false;
				currentPage = 1;
				initView(currentPage, province_activity, false);
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports page start and end to Umeng analytics under the class name, pairing onResume
		// with onPause.
		MobclickAgent.onPageStart(ActivityFragment.class.getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ActivityFragment.class.getName());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so each view build registers the receiver
		// once and each teardown unregisters it once.
		getActivity().unregisterReceiver(innerReceiver);
	}
}
