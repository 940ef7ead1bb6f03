/*
 * Shows one page of the club list for a single interest id and city, with pull-to-refresh and
 * page-by-page loading. The interest id comes from the "iId" argument set by TeamFragment and the
 * city from SportApplication. onActivityCreated loads page 1, onRefresh reloads page 1, and
 * onLoadMore requests the next page while hasNext holds. All of them share initView's handler,
 * where isRefreshing chooses which indicator stops and whether rows are replaced or appended. A
 * city broadcast from TeamFragment clears the rows and reloads page 1.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.coach.team.bean.TeamList;
import com.zenredor.sport.fragmentnew.BaseFragment;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TeamListFragment extends BaseFragment implements
		XListView.IXListViewListener{
	
	private XListView lv_team;
	private TeamListManager mTeamListManager;
	private TeamListAdapter mTeamListAdapter;
	private String iId = "";
	/**
	 * One-based page number; it is incremented before a load-more request and stepped back if that
	 * request fails.
	 */
	private int currentPage;
	/**
	 * Tells the shared handler whether a response answers a refresh (stop refresh, replace rows)
	 * or a page load (stop load-more, append).
	 */
	private boolean isRefreshing;
	private List<TeamList> teamListIndexList;
	/**
	 * Backing list shared with the adapter; it is changed in place and never replaced, so
	 * notifyDataSetChanged sees every update.
	 */
	private List<TeamList> teamListList = new ArrayList<TeamList>();
	private View rootView;
	/**
	 * True when the last page held 10 or more rows; onLoadMore requests a page only while it is
	 * true.
	 */
	private boolean hasNext = false;
	
	private String chooseCity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mTeamListManager = new TeamListManager(getActivity());
		rootView = inflater.inflate(
				R.layout.fragment_teamlist, null);
		Bundle args = getArguments();
		// Missing arguments give an empty interest id.
		iId = args != null ? args.getString("iId") : "";
		findViewById();
		setOnClickListener();
		setXListView();
		// Registered here and unregistered in onDestroy.
		registerBroadcastReceiver();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter wraps teamListList itself, so the handler and receiver update the list and
		// then notify.
		mTeamListAdapter = new TeamListAdapter(getActivity(), teamListList,
				R.layout.item_teamlist);
		lv_team.setAdapter(mTeamListAdapter);
		
		chooseCity = SportApplication.getInstance().getCityName_team();
		
		currentPage = 1;
		initView(iId, currentPage,chooseCity);
	}
	
	private void initView(String iId, int currentPage,String chooseCity) {
		// 根据不同的Id获取不同的数据
		mTeamListManager.getTeamList(
				UrlDataUtil.getTeamList_path,chooseCity,iId, currentPage,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String str = new String(responseBody);
						// Stops the matching indicator before parsing, so it clears even when the
						// body is not valid JSON.
						if(isRefreshing){
							lv_team.stopRefresh();
						} else{
							lv_team.stopLoadMore();
						}
						try {
							JSONObject json = new JSONObject(str);
							if (json.getString("code").equals("0000")) {
								JSONObject data = json.getJSONObject("data");
								JSONArray list = data.getJSONArray("list");
								teamListIndexList = JSON.parseArray(
										list.toString(), TeamList.class);

								// 判断是否有下一页数据
								if (teamListIndexList.size() < 10) {
									hasNext = false;
									lv_team.setPullLoadEnable(false);
								} else {
									hasNext = true;
									lv_team.setPullLoadEnable(true);
								}
								// On a refresh the old rows are cleared first. After an appended
								// page the flag is set back to true, so the next response not
								// preceded by onLoadMore replaces the rows; the first load after
								// creation appends to the empty list.
								if(teamListIndexList.size() >= 0){
									if(isRefreshing){
									    teamListList.clear();
									} else{
										isRefreshing = true;
									}
								}
							
								teamListList.addAll(teamListIndexList);
								mTeamListAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.show(getActivity(), json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed refresh keeps the old rows, while a failed page load undoes the
						// page increment so that the next load-more retries the same page.
						if(isRefreshing){
							lv_team.stopRefresh();
						} else{
							lv_team.stopLoadMore();
							if(TeamListFragment.this.currentPage > 1){
								TeamListFragment.this.currentPage--;
							}
						}
						// No toast is shown once the fragment is detached.
						if (getActivity() != null) {
							ToastUtil.show(getActivity(), "网络请求失败");
						}
						
					}
				});
	}
	
	private void setXListView() {
		lv_team.setPullLoadEnable(true);
		lv_team.setPullRefreshEnable(true);
		lv_team.setXListViewListener(this);
				
	}
	
	private void findViewById() {
		lv_team = (XListView) rootView
				.findViewById(R.id.lv_newsinformation);
		lv_team.initFooterHint("点击加载更多");

	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		currentPage = 1;
		initView(iId, currentPage,chooseCity);
		// The refresh time label is set when the request starts, not when the response arrives.
		lv_team.setRefreshTime(Util.getRefreshTime());
	}

	@Override
	public void onLoadMore() {
		// Without a next page the footer just stops and no request is sent.
		if (hasNext) {
			isRefreshing = false;
			currentPage++;
			initView(iId, currentPage,chooseCity);
		} else {
			lv_team.stopLoadMore();
		}
	}

	private void setOnClickListener() {
		lv_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						TeamDetailActivity.class);
				// The row id, not the position, is used as the index into teamListList.
				intent.putExtra("teamId", teamListList.get((int) id).getTeamId());
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * Listens for TeamFragment's city broadcast; each list fragment has its own receiver, so every
	 * open page reloads.
	 */
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The new city replaces chooseCity, so later refreshes and page loads use it too. Rows
			// are cleared at once so the old city's clubs disappear before the response arrives,
			// and isRefreshing is left unchanged for the handler.
			chooseCity = intent.getStringExtra("chooseCity");
			Logger.e("内部广播接收器：", chooseCity);
			teamListList.clear();
			mTeamListAdapter.notifyDataSetChanged();
			currentPage = 1;
			initView(iId, currentPage, chooseCity);
		}
	};
	
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();    
        filter.addAction("innerReceiver--ChooseCity");    
        getActivity().registerReceiver(innerReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(innerReceiver!=null){
			getActivity().unregisterReceiver(innerReceiver);
		}
	}

}
