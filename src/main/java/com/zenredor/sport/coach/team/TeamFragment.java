/*
 * Shows the club list screen: a horizontally scrolling row of sport-interest tabs above a
 * ViewPager with one TeamListFragment per interest, plus a city picker and a "more" menu.
 * inflaterView sets up the shared AreaPopupWindow and registers this fragment as its listener.
 * findViewById then wires the views, sizes the tabs from the screen width and calls initView,
 * which fetches the interest list. initNav builds the tabs and initViewPager builds the pages from
 * that same list, so tab tags and page indexes line up. A chosen city is stored in
 * SportApplication and broadcast so that the list pages reload.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapternew.MyFragmentPagerAdapter;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.coach.team.widget.MyOnPageChangeTeamListener;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.personalcenter.AreaPopupWindow;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.view.guide.GuideManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部列表页面
 */
public class TeamFragment extends BaseFragment implements View.OnClickListener, AreaPopupWindow.SaveAreaListener  {

	/**
	 * Issues the interest-list request; it is created in inflaterView so that initView can use it
	 * once the views exist.
	 */
	private TeamListManager mTeamListManager;
	private List<ProvinceDataRegist> mProvinceDataRegist;
	private TeamFragment mInstance;
	/**
	 * Width in pixels of each tab and of the sliding indicator image; it is set in findViewById
	 * and read by initNav and the page listener.
	 */
	private int item_width;
	/** 手机宽度 */
	private int mScreenWidth;
	private RelativeLayout rl_area;
	private TextView tv_area;
	private ArrayList<Fragment> fragmentList;
	/**
	 * A new popup is created on each showPopupWindow call; the tv_createteam and tv_myteam clicks
	 * dismiss it.
	 */
	private PopupWindow popupWindow;
	private ViewPager viewPager;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;// 动画图片
	private ImageView iv_more;

	/**
	 * view_tips and tip_iv_more are looked up only when the guide runs, so they stay null
	 * otherwise, and the tip_iv_more click case is reachable only after that lookup.
	 */
	private View view_tips;
	private ImageView tip_iv_more;

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater) {
		final View view = inflater.inflate(R.layout.fragment_team, null);
		mTeamListManager = new TeamListManager(getActivity());
		// The popup is a shared instance, so each inflation re-initialises it against this view
		// with the province data and makes this fragment its save listener.
		mProvinceDataRegist = Util.getProvince(mContext);
		AreaPopupWindow.getInstance().initPopupWindow(mContext,
				mProvinceDataRegist, view, 0);
		AreaPopupWindow.getInstance().setSaveAreaListener(this);
		return view;
	}

	@Override
	protected void findViewById(final View view) {
		view.findViewById(R.id.action_back)
				.setOnClickListener(this);
		
		// 右上角更多
		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		iv_more.setOnClickListener(this);
		// First-run guide: one second after setup the more button is hidden and an overlay with
		// its own more icon appears. Clicking that icon restores the button and marks the guide as
		// shown, so it does not come back.
		if (GuideManager.isNeverShowed(mContext, "tip_iv_more")) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					iv_more.setVisibility(View.GONE);
					view_tips = view.findViewById(R.id.view_tips);
					view_tips.setVisibility(View.VISIBLE);
					tip_iv_more = (ImageView) view.findViewById(R.id.tip_iv_more);
					tip_iv_more.setVisibility(View.VISIBLE);
					tip_iv_more.setOnClickListener(TeamFragment.this);
				}
			},1000);
		}

		// 地区选择框
		rl_area = (RelativeLayout) view.findViewById(R.id.rl_area);
		rl_area.setOnClickListener(this);
		tv_area = (TextView) view.findViewById(R.id.tv_area);
		
		String cityN = SportApplication.getInstance().getCityName_team();
		// Drops the last character of the stored city name for display, so the stored name must be
		// non-empty or substring throws.
		String cityName = cityN.substring(0, cityN.length() - 1);
		tv_area.setText(cityName);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		mHorizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.hsv_view);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content);
		mImageView = (ImageView) view.findViewById(R.id.img1);
		
		// Tab width is screen width / 4.5, so about four and a half tabs fit. For example, 1080 px
		// gives 240 + 0.5 → 240 px, or 240 + 15 → 255 px when the font scale is 1.3.
		if (PreferenceUtil.getCurrentFontSize(mContext) == 1.3F) {
			item_width = (int) ((mScreenWidth / 4.5 + 15));
		}else{
			item_width = (int) ((mScreenWidth / 4.5 + 0.5d));
		}
		// 设置块的宽度，跟需要显示的个数相关
		mImageView.getLayoutParams().width = item_width;
		// Must run after item_width and the views are set, because the response handler builds
		// tabs and pages from them.
		initView();
	}

	private void initView() {
		mTeamListManager.getTeamInterestList(
				UrlDataUtil.getTeamInterestList_path,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String str = new String(responseBody);
						Logger.e("onSuccess", str);
						try {
							JSONObject json = new JSONObject(str);
							// The code "0000" means success; any other code shows the server's
							// msg. A JSON error only prints a trace and leaves the screen with no
							// tabs or pages.
							if (json.getString("code").equals("0000")) {
								JSONArray data = json.getJSONArray("data");
								List<SportInterest> sportInterestList = JSON
										.parseArray(data.toString(),
												SportInterest.class);
								// A synthetic interest with id 0 is put at index 0 so that the
								// first page lists all clubs; the server's entries keep their
								// order, shifted by one.
								SportInterest sportInterest = new SportInterest(
										0, "全部");
								sportInterestList.add(0, sportInterest);
								initNav(sportInterestList);
								initViewPager(sportInterestList);
							} else {
								ToastUtil.show(getActivity(), json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Failures are ignored, with no tabs, no pages and no message.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}
	
	private void initNav(final List<SportInterest> sportInterestList) {
		// Skips building tabs if the fragment is detached by the time the response arrives.
		if (getActivity() != null) {
			// Starts at 1, so the index-0 entry gets a page but no tab. Each tab's tag is its list
			// index, which is also its page index, and the default branch in onClick uses it to
			// switch pages.
			for (int i = 1; i < sportInterestList.size(); i++) {
				RelativeLayout rl_newspager_parent = new RelativeLayout(
						getActivity().getApplicationContext());
				ImageView iv_splitline = new ImageView(getActivity());
				iv_splitline
						.setBackgroundResource(R.drawable.line_split_sport);
				TextView tv_newspager = new TextView(getActivity());
				tv_newspager.setTextColor(Color.parseColor("#eebc71"));
				tv_newspager.setTextSize(16);
				tv_newspager.setText(sportInterestList.get(i).getIname());
				tv_newspager.setGravity(Gravity.CENTER);
				tv_newspager.setSingleLine(true);
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout.LayoutParams ll_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layout.addRule(RelativeLayout.CENTER_IN_PARENT);
				rl_newspager_parent.addView(tv_newspager, layout);
				rl_newspager_parent.addView(iv_splitline, ll_params);
				// Each tab is item_width wide and 100 px tall.
				mLinearLayout.addView(rl_newspager_parent, item_width, 100);
				rl_newspager_parent.setOnClickListener(this);
				rl_newspager_parent.setTag(i);
			}
		}
	}

	private void initViewPager(final List<SportInterest> sportInterestList) {
		fragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < sportInterestList.size(); i++) {
			// Returns without setting an adapter if the activity starts finishing part-way
			// through.
			if (mContext.isFinishing()) {
				return;
			}
			
			Bundle data = new Bundle();
			// The interest id is passed as a string; TeamListFragment reads it back from the "iId"
			// argument.
			data.putString("iId", sportInterestList.get(i).getIid() + "");
			TeamListFragment fragment = new TeamListFragment();
			fragment.setArguments(data);
			fragmentList.add(fragment);
		}
		if (!mContext.isFinishing()) {
			MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
					getActivity().getSupportFragmentManager(), fragmentList);
			// 设置fragment列表给适配器
			fragmentPagerAdapter.setFragments(fragmentList);
			// 设置适配器
			viewPager.setAdapter(fragmentPagerAdapter);
			// 设置pageListener
			viewPager.setOnPageChangeListener(new MyOnPageChangeTeamListener(
					mImageView, mHorizontalScrollView, item_width, viewPager));
			// Keeping as many offscreen pages as there are interests keeps every list fragment
			// alive once it is created, so switching tabs does not rebuild or reload them.
			viewPager.setOffscreenPageLimit(sportInterestList.size());
			viewPager.setCurrentItem(0);
		}
	}

	/**
	 * 显示popupWindow
	 */
	private void showPopupWindow() {
		View v = View.inflate(getActivity(), R.layout.popupwindow_more_team,
				null);
		v.findViewById(R.id.tv_createteam).setOnClickListener(this);
		v.findViewById(R.id.tv_myteam).setOnClickListener(this);
		popupWindow = new PopupWindow(v, RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 设置焦点
		popupWindow.setFocusable(true);
		// 点别的地方消失
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets outside touches and the back key dismiss the popup on older
		// Android releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(iv_more);
	}
	
	@Override
	public void onClick(View v) {
		// Fixed ids are handled first. Any other clicked view is taken to be a tab built by
		// initNav, whose Integer tag is the page index.
		switch (v.getId()) {
		case R.id.action_back:
			getActivity().finish();
			break;
		case R.id.iv_more:
			showPopupWindow();
			break;
		case R.id.rl_area:
			AreaPopupWindow.getInstance().showPopupWindow();
			break;
		case R.id.tip_iv_more:
			tip_iv_more.setVisibility(View.GONE);
			view_tips.setVisibility(View.GONE);
			iv_more.setVisibility(View.VISIBLE);
			GuideManager.markShown(mContext, "tip_iv_more");
			break;
		case R.id.tv_createteam:// 创建俱乐部
			Intent intentTeamCreate = new Intent(getActivity(), TeamCreateActivity.class);
			startActivity(intentTeamCreate);
			// popupWindow is set here, because these two views exist only inside the popup.
			popupWindow.dismiss();
			break;
		case R.id.tv_myteam:// 我的俱乐部
			Intent intent = new Intent(getActivity(), MyTeamActivity.class);
			startActivity(intent);
			popupWindow.dismiss();
			break;
		default:
			viewPager.setCurrentItem((Integer) v.getTag());
			break;
		}
	}
	
	/**
	 * The province, city and county ids are ignored; only saveCityListener acts on a choice.
	 */
	@Override
	public void saveAreaListener(String provinceId, String cityId,
			String countryId) {
		
	}

	@Override
	public void saveCityListener(String chooseCity) {
		Logger.e("chooseCity", "："+chooseCity);
		// Stores the full name for the list pages to read, shows it without its last character,
		// then broadcasts it so that every open TeamListFragment reloads page 1 for that city.
		SportApplication.getInstance().setCityName_team(chooseCity);
		String cityN = chooseCity.substring(0, chooseCity.length() - 1);
		tv_area.setText(cityN);
		sendBroadcast(chooseCity);
	}

	private void sendBroadcast(String chooseCity) {
		// The action string must match the filter in TeamListFragment.registerBroadcastReceiver;
		// it is sent as a global broadcast, not a local one.
		Intent intent = new Intent("innerReceiver--ChooseCity");  
		intent.putExtra("chooseCity", chooseCity);
		getActivity().sendBroadcast(intent);  
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared popup's static chosen city to a fixed default name, because that field
		// outlives this fragment.
		AreaPopupWindow.chooseCity = "北京市";
	}
	

}
