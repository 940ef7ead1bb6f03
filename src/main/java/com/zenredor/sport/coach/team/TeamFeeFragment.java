/*
 * Builds a team finance screen that shows team-wide and personal balance, expenses and revenue,
 * with a ViewPager of child fragments below them. onCreateView reads teamId and role from the
 * arguments, then finds views, requests the balances, builds the pager and registers a broadcast
 * receiver, in that order. When role is "1" there are three pages (detail, category, operation)
 * and a tab bar that switches between them. For any other role only the detail page exists and the
 * tab bar is hidden. Receiving the "innerReceiver--TeamFeeOperation" broadcast returns the tabs
 * and pager to the detail page.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapternew.MyFragmentPagerAdapter;
import com.zenredor.sport.coach.team.bean.PersonalBalance;
import com.zenredor.sport.coach.team.bean.TeamBalance;
import com.zenredor.sport.fragmentnew.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.UrlDataUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView inflates its layout without a parent ViewGroup, which is the case this lint
 * suppression covers.
 */
@SuppressLint("InflateParams")
public class TeamFeeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Created in onCreateView and used only to send the balance request.
	 */
	private TeamListManager mTeamListManager;
	private String teamId;// 球队id
	/**
	 * Any value other than "1", including the empty string used when there are no arguments, gives
	 * a single detail page.
	 */
	private String role;// 角色："1"时显示导航
	/**
	 * Root view returned by onCreateView; every view lookup goes through it.
	 */
	private View teamFee_fragment;

	private ViewPager viewPager;
	/**
	 * The order of adds fixes the page indices: 0 is detail, 1 is category and 2 is operation.
	 * onClick and the receiver rely on these indices.
	 */
	private ArrayList<Fragment> fragmentList;

	private TextView tv_title_teamfee;// --财务标题
	private TextView tv_balance_value_teamfee;// --结余
	private TextView tv_cost_value_teamfee;// --支出
	private TextView tv_pay_value_teamfee;// --收入

	private TextView tv_balance_value_myfee;// --结余
	private TextView tv_cost_value_myfee;// --支出
	private TextView tv_pay_value_myfee;// --收入

	/** 列表导航 **/
	private TextView tv_detail;// --导航明细
	private TextView tv_category;// --导航类目
	private TextView tv_operate;// --导航操作

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// 初根据teamId查询组织球队信息
		mTeamListManager = new TeamListManager(getActivity());

		teamFee_fragment = inflater.inflate(
				R.layout.fragment_teamfee_teamdetail, null);

		Bundle teamBundle = this.getArguments();// 获得Bundle
		// Without an arguments Bundle both values become "", so teamId is sent empty and the
		// reduced layout is used.
		teamId = (teamBundle != null) ? teamBundle.getString("teamId") : "";
		role = (teamBundle != null) ? teamBundle.getString("role") : "";

		/** 查找控件 **/
		findViewById();
		/** 初始化内容 **/
		initView(teamId);
		/** 初始化ViewPager */
		initViewPager(teamId);
		/** 注册内部通信广播接收器 */
		registerBroadcastReceiver();

		return teamFee_fragment;
	}

	/**
	 * 查找控件
	 */
	private void findViewById() {
		viewPager = (ViewPager) teamFee_fragment.findViewById(R.id.pager);

		// For non-"1" roles the three tab fields stay null and no click listener is set on them.
		if (!role.equals("1")) {
			teamFee_fragment.findViewById(R.id.ll_nav).setVisibility(View.GONE);
			viewPager.setBackgroundResource(0);
		} else {
			tv_detail = (TextView) teamFee_fragment.findViewById(R.id.tv_detail);
			tv_detail.setOnClickListener(this);

			tv_category = (TextView) teamFee_fragment.findViewById(R.id.tv_category);
			tv_category.setOnClickListener(this);

			tv_operate = (TextView) teamFee_fragment.findViewById(R.id.tv_operate);
			tv_operate.setOnClickListener(this);
		}

		// 全队财务
		tv_title_teamfee = (TextView) teamFee_fragment.findViewById(R.id.tv_title_teamfee);
		tv_balance_value_teamfee = (TextView) teamFee_fragment.findViewById(R.id.tv_balance_value_teamfee);
		tv_cost_value_teamfee = (TextView) teamFee_fragment.findViewById(R.id.tv_cost_value_teamfee);
		tv_pay_value_teamfee = (TextView) teamFee_fragment.findViewById(R.id.tv_pay_value_teamfee);
		// 我的小金库
		tv_balance_value_myfee = (TextView) teamFee_fragment.findViewById(R.id.tv_balance_value_myfee);
		tv_cost_value_myfee = (TextView) teamFee_fragment.findViewById(R.id.tv_cost_value_myfee);
		tv_pay_value_myfee = (TextView) teamFee_fragment.findViewById(R.id.tv_pay_value_myfee);
	}

	/**
	 * 初始化控件内容
	 */
	private void initView(String teamId) {
		// The response arrives asynchronously; the views only change inside onSuccess, after
		// onCreateView has already returned the layout.
		mTeamListManager.getBalance(UrlDataUtil.getBalance_path, teamId,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String responseString = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							// Only the code "0000" counts as success; any other code shows the
							// server's "msg" text as a toast.
							if (jsonObject.getString("code").equals("0000")) {
								JSONObject jsonDATA = jsonObject.getJSONObject("data");
								
								String currentDate = jsonDATA.getString("currentDate");
								// The title is the fixed label, two spaces, then the server's
								// currentDate string unchanged.
								tv_title_teamfee.setText("全队整体财务" + "  " + currentDate);
								
								JSONObject personalObject = jsonDATA.getJSONObject("personal");
								// Each org.json object is turned back into text and parsed by
								// fastjson into a bean whose getters supply the "my" and team text
								// views.
								PersonalBalance personalBalance = JSON.parseObject(personalObject.toString(),PersonalBalance.class);
								tv_balance_value_myfee.setText(personalBalance.getPersonalBalance());
								tv_cost_value_myfee.setText(personalBalance.getMonthExpenses());
								tv_pay_value_myfee.setText(personalBalance.getMonthRevenue());
								
								JSONObject teamObject = jsonDATA.getJSONObject("team");
								TeamBalance teamBalance = JSON.parseObject(teamObject.toString(),TeamBalance.class);
								tv_balance_value_teamfee.setText(teamBalance.getTeamBalance());
								tv_cost_value_teamfee.setText(teamBalance.getMonthExpenses());
								tv_pay_value_teamfee.setText(teamBalance.getMonthRevenue());
								
							} else {
								String msg = jsonObject.getString("msg");
								ToastUtil.show(getActivity(), msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// HTTP failures are ignored, so the figures keep their layout defaults.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
					}
				});
	}

	/**
	 * 初始化 ViewPager
	 */
	private void initViewPager(String teamId) {
		fragmentList = new ArrayList<Fragment>();
		// **明细通知**//
		Bundle feeDetailBundle = new Bundle();
		feeDetailBundle.putString("teamId", teamId);
		// Only the detail page receives role; the category and operation pages get teamId alone.
		feeDetailBundle.putString("role", role);

		TeamFeeDetailFragment teamFeeDetailFragment = new TeamFeeDetailFragment();
		teamFeeDetailFragment.setArguments(feeDetailBundle);
		fragmentList.add(teamFeeDetailFragment);

		if (role.equals("1")) {
			// **类目**//
			Bundle teamFeeCategoryeBundle = new Bundle();
			teamFeeCategoryeBundle.putString("teamId", teamId);

			TeamFeeCategoryFragment teamFeeCategoryFragment = new TeamFeeCategoryFragment();
			teamFeeCategoryFragment.setArguments(teamFeeCategoryeBundle);
			fragmentList.add(teamFeeCategoryFragment);

			// **操作**//
			Bundle teamFeeOperateBundle = new Bundle();
			teamFeeOperateBundle.putString("teamId", teamId);

			TeamFeeOperationFragment teamFeeOperationFragment = new TeamFeeOperationFragment();
			// Casting to TeamDetailActivity means role "1" requires that activity as host; any
			// other host throws ClassCastException here.
			teamFeeOperationFragment.setRequestDisallowInterceptTouchEvent((TeamDetailActivity) this.getActivity());
			teamFeeOperationFragment.setArguments(teamFeeOperateBundle);
			fragmentList.add(teamFeeOperationFragment);
		}

		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
		fragmentPagerAdapter.setFragments(fragmentList);
		viewPager.setAdapter(fragmentPagerAdapter);

		// There are at most three pages, and a limit of 3 keeps every page alive, so switching
		// tabs does not recreate the child fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);// 设置当前显示标签页为第一页
	}

	@Override
	public void onClick(View v) {
		// Each tab highlights itself, resets the other two and jumps to the page at its index in
		// fragmentList.
		switch (v.getId()) {
		// 导航按钮
		case R.id.tv_detail:
			setFocusable(tv_detail);
			setNavSelect(tv_detail);
			setNavUnselect(tv_category);
			setNavUnselect(tv_operate);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_category:
			setNavSelect(tv_category);
			setNavUnselect(tv_detail);
			setNavUnselect(tv_operate);
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_operate:
			setNavSelect(tv_operate);
			setNavUnselect(tv_category);
			setNavUnselect(tv_detail);
			viewPager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Makes the view focusable, including in touch mode, before requesting focus, so requestFocus
	 * can take effect on a touch screen.
	 */
	private void setFocusable(TextView tv) {
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
		tv.requestFocus();
	}

	// 点击选中
	private void setNavSelect(TextView tv_nav) {
		// Selected tabs get gold-brown text on the pressed background; setNavUnselect restores
		// dark grey text on the normal background.
		tv_nav.setTextColor(Color.parseColor("#866914"));
		tv_nav.setBackgroundResource(R.drawable.bg_nav_fee_teamdetail_pressed);
	}

	// 恢复正常
	private void setNavUnselect(TextView tv_nav) {
		tv_nav.setTextColor(Color.parseColor("#333333"));
		tv_nav.setBackgroundResource(R.drawable.bg_nav_fee_teamdetail_normal);
	}

	// **注册内部通信广播接收器**//
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		// A sender must use exactly this action string for onReceive to run.
		filter.addAction("innerReceiver--TeamFeeOperation");
		// Registered on the activity rather than the fragment, so it stays active until onDestroy
		// unregisters it.
		getActivity().registerReceiver(innerReceiver, filter);
	}

	// **定义内部通知广播接收器*//
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Puts the tab bar and pager back to the detail page state (focus goes to the category
			// tab), mirroring the detail branch of onClick.
			setFocusable(tv_category);
			setNavSelect(tv_detail);
			setNavUnselect(tv_category);
			setNavUnselect(tv_operate);
			viewPager.setCurrentItem(0);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (innerReceiver != null) {
			getActivity().unregisterReceiver(innerReceiver);
		}
	}

	/**
	 * 通过反射清空子FragmentManager
	 * 
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reads the support library Fragment's private mChildFragmentManager by name and sets
			// it to null after detach. If the field does not exist, the NoSuchFieldException is
			// rethrown as a RuntimeException from onDetach.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
