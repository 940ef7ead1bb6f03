/*
 * Records a team fee entry: it loads the team's cost categories and members from the server into
 * two grids, lets the user pick one category, income or expense, an amount and any set of members,
 * then validates and posts the entry. Selection lives in the is_choose flag of each list item,
 * plus the fields itemName, type and is_choose, and the adapters redraw from those flags.
 * onCreateView wires the views, fires both loads and registers a receiver; onDestroy unregisters
 * it. The receiver keeps the category list in step with broadcasts and reloads members on request,
 * and a successful create broadcasts a notice and resets the whole form.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.coach.team.bean.CostCategory;
import com.zenredor.sport.coach.team.bean.TeamMembers;
import com.zenredor.sport.fragmentnew.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.MyNumberDotKeyListener;
import com.zenredor.sport.util.UrlDataUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队费用界面--团费经营操作界面
 */
@SuppressLint("InflateParams")
public class TeamFeeOperationFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;

	private EditText et_money;
	private ImageButton ib_selectall;
	private ImageButton ib_done;
	private TextView tv_income;
	private TextView tv_expend;
	private GridView gv_category;
	private GridView gv_member;

	private TeamFeeOperationCategoryMyAdapter mTeamFeeOperationCategoryMyAdapter;
	private TeamFeeOperationMemberMyAdapter mTeamFeeOperationMemberMyAdapter;
	private List<CostCategory> costCategoryList;
	private MyNumberDotKeyListener mMyNumberDotKeyListener;
	private List<TeamMembers> teamMembersList;

	private TeamListManager mTeamListManager;

	/**
	 * State of the select-all toggle: 0 means the next press selects every member, 1 means it
	 * clears them. It is not recomputed when single members are tapped.
	 */
	private int is_choose = 0;
	private int type; // 0--没选//1---收入//2---支出
	/**
	 * Name of the one chosen category; null until the first category tap, then "" whenever nothing
	 * is chosen.
	 */
	private String itemName;

	/**
	 * Must be supplied through setRequestDisallowInterceptTouchEvent before the member grid is
	 * touched, because onTouch calls it without a check.
	 */
	private RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent;

	private String teamId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mTeamListManager = new TeamListManager(getActivity());
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		rootView = inflater.inflate(
				R.layout.fragment_operation_teamdetail, null);

		Bundle bundle = getArguments();
		// Falls back to "" when no arguments are given; the same teamId is used by all three
		// requests.
		teamId = bundle != null ? bundle.getString("teamId") : "";

		findViewById();// 初始化自定义控件
		initView(teamId);
		// Registered on the host activity; onDestroy removes it again.
		registerBroadcastReceiver();

		return rootView;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void findViewById() {

		mMyNumberDotKeyListener = new MyNumberDotKeyListener();
		et_money = (EditText) rootView
				.findViewById(R.id.et_money);
		et_money.setKeyListener(mMyNumberDotKeyListener);

		ib_selectall = (ImageButton) rootView
				.findViewById(R.id.ib_selectall);
		ib_selectall.setOnClickListener(this);

		ib_done = (ImageButton) rootView
				.findViewById(R.id.ib_done);
		ib_done.setOnClickListener(this);

		tv_income = (TextView) rootView
				.findViewById(R.id.tv_income);
		tv_income.setOnClickListener(this);

		tv_expend = (TextView) rootView
				.findViewById(R.id.tv_expend);
		tv_expend.setOnClickListener(this);

		gv_category = (GridView) rootView
				.findViewById(R.id.gv_category);
		// The grid is single-select. Tapping an unchosen category clears every other flag first.
		// For example, with index 2 chosen, tapping 0 clears 2, sets 0 and takes its name. Tapping
		// the chosen one only clears it, so at most one category ever has is_choose 1.
		gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (costCategoryList.get((int) id).getIs_choose() == 0) {
					for (int i = 0; i < costCategoryList.size(); i++) {
						costCategoryList.get(i).setIs_choose(0);
					}
					costCategoryList.get((int) id).setIs_choose(1);
					itemName = costCategoryList.get((int) id).getName();
				} else {
					costCategoryList.get((int) id).setIs_choose(0);
					itemName = "";
				}
				mTeamFeeOperationCategoryMyAdapter.notifyDataSetChanged();
			}
		});

		gv_member = (GridView) rootView
				.findViewById(R.id.gv_member);
		gv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Moving focus to the grid takes it away from the amount field when a member is
				// tapped.
				gv_member.setFocusable(true);
				gv_member.setFocusableInTouchMode(true);
				gv_member.requestFocus();

				// Members toggle one by one with no limit, and this does not touch the select-all
				// field is_choose.
				if (teamMembersList.get((int) id).getIs_choose() == 0) {
					teamMembersList.get((int) id).setIs_choose(1);
				} else {
					teamMembersList.get((int) id).setIs_choose(0);
				}
				mTeamFeeOperationMemberMyAdapter.notifyDataSetChanged();
			}
		});

		gv_member.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch asks the parent to stop intercepting, so an enclosing scroller does
				// not take drags meant for this grid. ACTION_UP gives interception back. Returning
				// false leaves clicks and scrolling to the grid.
				mRequestDisallowInterceptTouchEvent
						.requestDisallowInterceptTouchEvent(true);

				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					mRequestDisallowInterceptTouchEvent
							.requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
	}

	private void initView(String teamId) {
		// A "0000" code replaces costCategoryList and builds a fresh adapter, and other codes show
		// the server's msg. onFailure does nothing, so the list can stay null.
		mTeamListManager.getCostCategory(UrlDataUtil.getCostCategory_path,
				teamId, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonString = new String(responseBody);
						JSONObject jsonObject;

						try {
							jsonObject = new JSONObject(jsonString);
							if (jsonObject.getString("code").equals("0000")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");

								costCategoryList = JSON.parseArray(jsonArray
										.toString(), CostCategory.class);

								mTeamFeeOperationCategoryMyAdapter = new TeamFeeOperationCategoryMyAdapter(
										getActivity(), costCategoryList,
										R.layout.item_gridview_operation_category_teamfee,
										2);
								gv_category
										.setAdapter(mTeamFeeOperationCategoryMyAdapter);
							} else {
								ToastUtil
										.show(getActivity(), jsonObject
												.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});

		// Started without waiting for the category reply. The two replies may arrive in either
		// order, since each touches only its own list and grid.
		initTeamMember();// 初始化队成员
	}

	/**
	 * Also triggered by the receiver. Each success swaps in new member objects, so earlier picks
	 * are dropped, while is_choose keeps its value.
	 */
	private void initTeamMember() {
		mTeamListManager.getTeamMember(UrlDataUtil.getTeamMember_path, teamId,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonString = new String(responseBody);
						Logger.e("onSuccess", jsonString);
						JSONObject jsonObject;

						try {
							jsonObject = new JSONObject(jsonString);
							if (jsonObject.getString("code").equals("0000")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");

								teamMembersList = JSON.parseArray(jsonArray
										.toString(), TeamMembers.class);

								mTeamFeeOperationMemberMyAdapter = new TeamFeeOperationMemberMyAdapter(
										getActivity(), teamMembersList,
										R.layout.item_member_operation_teamfee);

								gv_member.setAdapter(mTeamFeeOperationMemberMyAdapter);
							} else {
								ToastUtil
										.show(getActivity(), jsonObject
												.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//收入
		case R.id.tv_income:
			tv_income.setTextColor(Color.parseColor("#ffffff"));
			tv_income
					.setBackgroundResource(R.drawable.btn_feecategory_operation_teamfee_pressed);

			tv_expend.setTextColor(Color.parseColor("#866914"));
			tv_expend
					.setBackgroundResource(R.drawable.btn_feecategory_operation_teamfee_normal);

			type = 1;
			break;
			
		//支出
		case R.id.tv_expend:
			tv_income.setTextColor(Color.parseColor("#866914"));
			tv_income
					.setBackgroundResource(R.drawable.btn_feecategory_operation_teamfee_normal);

			tv_expend.setTextColor(Color.parseColor("#ffffff"));
			tv_expend
					.setBackgroundResource(R.drawable.btn_feecategory_operation_teamfee_pressed);

			type = 2;
			break;
			
		//全选，全部选，
		case R.id.ib_selectall:
			// Does nothing until the member list has loaded.
			if (teamMembersList == null || mTeamFeeOperationMemberMyAdapter == null) {
				break;
			}

			gv_member.setFocusable(true);
			gv_member.setFocusableInTouchMode(true);
			gv_member.requestFocus();

			// Example: with is_choose 0, every member gets flag 1 and is_choose becomes 1; the
			// next press sets all to 0 and is_choose back to 0.
			if (is_choose == 0) {
				for (int i = 0; i < teamMembersList.size(); i++) {
					teamMembersList.get(i).setIs_choose(1);
				}
				is_choose = 1;
			} else {
				for (int i = 0; i < teamMembersList.size(); i++) {
					teamMembersList.get(i).setIs_choose(0);
				}
				is_choose = 0;
			}
			mTeamFeeOperationMemberMyAdapter.notifyDataSetChanged();
			break;
			
		//上传
		case R.id.ib_done:
			String fee = et_money.getText().toString().trim();
			String userIds = joinChosenUserIds();

			boolean flag = validate(type, itemName, fee, userIds);

			if (flag) {

				// Disabling the button and showing the dialog blocks repeat submits. Every branch
				// of the handler below re-enables the button and closes the dialog.
				ib_done.setClickable(false);
				showProgressDialog("正在上传...", false);

				mTeamListManager.createDetailCost(
						UrlDataUtil.createDetailCost_path, teamId, type,
						itemName, fee, userIds, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								String jsonString = new String(responseBody);
								Logger.e("onSuccess", jsonString);
								JSONObject jsonObject;

								try {
									jsonObject = new JSONObject(jsonString);
									if (jsonObject.getString("code").equals(
											"0000")) {

										ToastUtil.show(getActivity(), "创建成功");
										// The notice is broadcast before the form is cleared.
										sendBroadcast();
										cleanAll();
									} else {
										ToastUtil.show(getActivity(),
												jsonObject.getString("msg"));
									}
									ib_done.setClickable(true);
									dissmissProgressDialog();
								} catch (JSONException e) {
									e.printStackTrace();
									ib_done.setClickable(true);
									dissmissProgressDialog();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								ib_done.setClickable(true);
								dissmissProgressDialog();

							}
						});
			}
			break;
		}
	}

	/**
	 * Builds a string with a trailing comma, e.g. members 5 and 9 chosen gives "5,9,". It returns
	 * "" when nothing is chosen or the list is not loaded, and validate reads that as no members.
	 */
	private String joinChosenUserIds() {
		String memberIds = "";
		if (teamMembersList == null) {
			return memberIds;
		}
		for (int i = 0; i < teamMembersList.size(); i++) {
			if (teamMembersList.get(i).getIs_choose() == 1) {
				memberIds += (teamMembersList.get(i).getUserId() + ",");
			}
		}
		return memberIds;
	}

	/**
	 * Checks run in a fixed order: category, type, amount, members, then amount format. The first
	 * failure shows its message and stops.
	 */
	private boolean validate(int type, String itemName, String fee, String userIds) {

		if (TextUtils.isEmpty(itemName)) {
			DialogUtil.showToast(getActivity(), "类目名称不能为空");
			return false;
		}

		if (type == 0) {
			DialogUtil.showToast(getActivity(), "费用类型不能为空");
			return false;
		}

		if (TextUtils.isEmpty(fee)) {
			DialogUtil.showToast(getActivity(), "费用不能为空");
			return false;
		}

		if (TextUtils.isEmpty(userIds)) {
			DialogUtil.showToast(getActivity(), "请选择队员");
			return false;
		}
		
		if (TextUtils.isEmpty(fee)) {
			return true;
		}
		
		// Splits on a literal dot. A fee passes with at most one dot, at most 7 characters before
		// it and at most 2 after. "1234.56" passes, while "12.345" and "12345678" fail. The
		// last-character test is needed because split drops trailing empty strings, so "12." gives
		// just ["12"]. ".5" gives ["", "5"] and passes.
		String[] strArr = fee.split("\\.");  
		
		if (fee.substring(fee.length()-1, fee.length()).equals(".") 
				|| strArr.length > 2 
				|| strArr[0].length() > 7 
				|| (strArr.length == 2 && strArr[1].length() > 2)) {
			ToastUtil.show(getActivity(),"费用格式错误");
			return false;
		}

		return true;
	}

	public void setRequestDisallowInterceptTouchEvent(
			RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent) {
		this.mRequestDisallowInterceptTouchEvent = mRequestDisallowInterceptTouchEvent;
	}

	/**
	 * ========设置广播接收器
	 */
	private void registerBroadcastReceiver() {
		// The sender must use this exact action string for the receiver to fire.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("innerReceiver--CostCategory");
		getActivity().registerReceiver(innerReceiver, mIntentFilter);
	}

	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// whichOne 1 edits the category list and 2 reloads members; any other value, including
			// a missing extra, is ignored.
			int whichOne = intent.getIntExtra("whichOne", 0);

			switch (whichOne) {
			case 1:
				int position = intent.getIntExtra("position", 0);
				int addOrCut = intent.getIntExtra("addOrCut", 0);
				CostCategory costCategory = (CostCategory) intent
						.getSerializableExtra("CostCategory");
				// Category broadcasts are dropped until the first category load has set both the
				// list and the adapter.
				if (costCategoryList == null
						|| mTeamFeeOperationCategoryMyAdapter == null) {
					break;
				}
				// addOrCut 0, also the default when the extra is missing, removes the item at
				// position if it is in range. Any other value appends the sent CostCategory when
				// one is present.
				if (addOrCut == 0) {
					if (position >= 0 && position < costCategoryList.size()) {
						costCategoryList.remove(position);
					}
				} else if (costCategory != null) {
					costCategoryList.add(costCategory);
				}
				mTeamFeeOperationCategoryMyAdapter.notifyDataSetChanged();
				break;

			case 2:
				initTeamMember();// 初始化队成员
				break;
			}

		}
	};

	/**
	 * ======设置广播发送器
	 */
	private void sendBroadcast() {
		// Carries no extras; receivers learn only that an entry was created.
		Intent mIntent = new Intent("innerReceiver--TeamFeeOperation");
		getActivity().sendBroadcast(mIntent);
	}

	/**
	 * Restores the form to its first state: no category, type 0, empty amount, no members and
	 * select-all reset. It runs only after a successful create, and validate had then required a
	 * category and members, so both lists and adapters exist.
	 */
	private void cleanAll() {
		for (int i = 0; i < costCategoryList.size(); i++) {
			costCategoryList.get(i).setIs_choose(0);
		}
		itemName = "";
		mTeamFeeOperationCategoryMyAdapter.notifyDataSetChanged();

		tv_income.setTextColor(Color.parseColor("#866914"));
		tv_income.setBackgroundResource(R.drawable.btn_feecategory_operation_teamfee_normal);

		tv_expend.setTextColor(Color.parseColor("#866914"));
		tv_expend.setBackgroundResource(R.drawable.btn_feecategory_operation_teamfee_normal);

		type = 0;

		et_money.setText("");

		for (int i = 0; i < teamMembersList.size(); i++) {
			teamMembersList.get(i).setIs_choose(0);
		}

		is_choose = 0;
		mTeamFeeOperationMemberMyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (innerReceiver != null) {
			getActivity().unregisterReceiver(innerReceiver);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager to null
			// after detach. If the field is absent or inaccessible in the library in use, the
			// exception is rethrown unchecked and detaching fails.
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
