/*
 * Shows a paged list of team-level fee entries for one team, fetched up to ten rows per page
 * through getTeamDetailCost and appended as the user pulls up. Tapping a row opens
 * TeamFeeDetailActivity with that entry's item name, fee and users. onCreateView inflates the
 * shared layout, reads teamId and registers a reload receiver. onActivityCreated binds
 * TeamFeeDetailTeamAdapter and requests page 1. currentPage, hasNext and isRefreshing are shared
 * by onLoadMore, the receiver and the HTTP callbacks, and isRefreshing decides whether a result
 * replaces or extends the list.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.coach.team.bean.PersonalDetailCost;
import com.zenredor.sport.fragmentnew.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.widget.refresh.XListView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TeamFeeDetailTeamFragment extends BaseFragment implements XListView.IXListViewListener{
	/**
	 * Backing list for both the adapter and the item-click handler; it is changed in place and
	 * never reassigned.
	 */
	private List<PersonalDetailCost> personalDetailCostList=new ArrayList<PersonalDetailCost>();
	private View rootView;
	private int currentPage;
	private String teamId;
	private TeamListManager mTeamListManager;
	private XListView lv_detail;
	private boolean isRefreshing;//是否刷新
	private List<PersonalDetailCost> personalDetailCostIndexList;
	private TeamFeeDetailTeamAdapter mTeamFeeDetailTeamAdapter;
	private boolean hasNext=false; //判断是否有下一页
	private RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mTeamListManager = new TeamListManager(getActivity());
		rootView = inflater.inflate(R.layout.fragment_detail_myandteam_teamfee, null);
		Bundle args = getArguments();
		// Without arguments teamId becomes the empty string and is still sent with each request.
		teamId = args != null ? args.getString("teamId") : "";
		findViewById();
		setXListView();
		  // Paired with the unregister call in onDestroy; both act on the host activity.
		  registerBroadcastReceiver();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter exists before the first request, so the success callback can notify it.
		mTeamFeeDetailTeamAdapter = new TeamFeeDetailTeamAdapter(getActivity(),  personalDetailCostList,
				R.layout.item_teamdetail_teamfee_team);
		lv_detail.setAdapter(mTeamFeeDetailTeamAdapter);
		currentPage = 1;
		 initView(teamId, currentPage);
	}
	private void findViewById(){
		 lv_detail=(XListView) rootView.findViewById(R.id.lv_detail_teamfee);
		 lv_detail.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// mRequestDisallowInterceptTouchEvent must be set before the first touch. Each
					// touch stops the parent from intercepting, and ACTION_UP gives interception
					// back.
					mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(true);
					switch (event.getActionMasked()) {
					case MotionEvent.ACTION_UP:
						mRequestDisallowInterceptTouchEvent.requestDisallowInterceptTouchEvent(false);
						break;

					default:
						break;
					}
				
				
					// Returning false lets XListView still handle scrolling, pull-up and item
					// clicks.
					return false;
				}
			});
		 lv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 			@Override
 			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
 					long arg3) {
 				Intent mIntent = new Intent(getActivity(),
 						TeamFeeDetailActivity.class);
 			// arg3 is cast to int and used as the index into personalDetailCostList for all three
 			// extras.
 			mIntent.putExtra("itemName",personalDetailCostList.get((int) arg3).getItemName());
 			mIntent.putExtra("fee",personalDetailCostList.get((int) arg3).getFee());
 			// The users list is cast to Serializable, so the runtime list must implement it or the
 			// cast throws ClassCastException.
 			mIntent.putExtra("users", (Serializable)personalDetailCostList.get((int) arg3).getUsers());
 			startActivity(mIntent);
 			}
 		});
	}
	private void setXListView(){
		lv_detail.setPullLoadEnable(true);// 底部加载
		// Pull-down refresh is off; full reloads come from the broadcast receiver.
		lv_detail.setPullRefreshEnable(false);
		lv_detail.setXListViewListener(this);
	}
	private void initView( String teamId, int currentPage){
		mTeamListManager.getTeamDetailCost(UrlDataUtil.getTeamDetailCost_path, teamId, currentPage, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				String str = new String(response);
				// Logs the whole raw response body before parsing.
				Logger.e("onSuccess", str);
				// The indicator is stopped before parsing, so it ends even when parsing fails.
				if (isRefreshing) {
					lv_detail.stopRefresh();
				} else {
					lv_detail.stopLoadMore();
				}
				try {
					JSONObject mJson = new JSONObject(str);
					if (mJson.getString("code").equals("0000")) {
					JSONArray jsonArray = mJson.getJSONArray("data");
					personalDetailCostIndexList = JSON.parseArray(jsonArray.toString(), PersonalDetailCost.class);
					// Fewer than ten rows ends paging: 4 rows turn pull-up loading off, while 10
					// rows keep it on and set hasNext.
					if (personalDetailCostIndexList.size() < 10) {
						hasNext = false;
						lv_detail.setPullLoadEnable(false);//上拉加载关闭
					} else {
						hasNext = true;
						lv_detail.setPullLoadEnable(true);//上拉加载开启
					}
					// An empty page changes nothing. A refresh clears the old rows first. A
					// load-more appends its rows and then sets isRefreshing, so later callbacks
					// take the refresh branch until onLoadMore clears the flag.
					if (personalDetailCostIndexList.size() > 0) {
						if (isRefreshing) {// 是否下拉刷新
							personalDetailCostList.clear();
						} else {
							isRefreshing = true;
						}
						personalDetailCostList.addAll(personalDetailCostIndexList);
						mTeamFeeDetailTeamAdapter.notifyDataSetChanged();
					}
					} else {
						// A code other than 0000 shows the server's msg text and keeps the current
						// rows.
						ToastUtil.show(getActivity(), mJson.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
						
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (isRefreshing) {
					lv_detail.stopRefresh();
				} else {
					lv_detail.stopLoadMore();
					// Undoes the increment from onLoadMore so a retry asks for the same page:
					// failing on page 2 returns currentPage to 1, and the next pull-up requests 2
					// again.
					if (TeamFeeDetailTeamFragment.this.currentPage > 1) {
						TeamFeeDetailTeamFragment.this.currentPage--;
					}
				}
				
			}
		});
	}



	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		if (hasNext) { // 判断是否有下一页
			isRefreshing = false;
			currentPage++;
			 initView(teamId, currentPage);
		} else
			lv_detail.stopLoadMore();
	}
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refresh mode is set before the request, so a non-empty page 1 replaces every shown
			// row.
			isRefreshing = true;
			currentPage = 1;
			initView( teamId, currentPage);
		}
	};

	private void registerBroadcastReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("innerReceiver--TeamFeeOperation");
		getActivity().registerReceiver(innerReceiver, mFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(innerReceiver!=null){
			getActivity().unregisterReceiver(innerReceiver);
		}
		
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Nulls Fragment's private mChildFragmentManager by reflection; a missing field or
			// denied access turns into a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");         
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
    /**
     * Must be called by the host before any touch reaches the list, because the touch listener
     * uses this value unchecked.
     */
    public void setRequestDisallowInterceptTouchEvent(RequestDisallowInterceptTouchEvent mRequestDisallowInterceptTouchEvent){
		this.mRequestDisallowInterceptTouchEvent=mRequestDisallowInterceptTouchEvent;
	}
}
