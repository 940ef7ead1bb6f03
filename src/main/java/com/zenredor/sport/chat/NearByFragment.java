/*
 * Shows nearby users fetched from ChatService, filtered by a sex value chosen in a dialog and
 * paged by currendId. A usable AMap location fix stores the coordinates in Constant, reports them
 * through LoginService, starts a first search and stops location updates. Each search reply either
 * replaces the list (refresh) or appends a page (load more), saves users not yet in the local
 * contact table, and then the adapter redraws. Tapping a row opens UserProfileActivity for that
 * user.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.FriendBean;
import com.zenredor.sport.chat.adatpter.NearByAdapter;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.LocationManager;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogSexChoose;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.refresh.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearByFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	@Bind(R.id.action_back)
	ImageView mBack;
	@Bind(R.id.tv_done)
	TextView mBtnFilterate;
	@Bind(R.id.lv_sprotinterest)
	XListView mListView;
	@Bind(R.id.nav_title)
	TextView mNavTitle;
	private List<FriendBean> mNearByList = new ArrayList<FriendBean>();
	private NearByAdapter mAdapter;
	private DialogSexChoose mDialog;
	private ChatService service;
	private LoginService mService;

	/**
	 * Sex filter sent with each search; it starts at 2 and is set back to 2 in inflaterView, and
	 * only the filter dialog changes it.
	 */
	private int curSex = 2;
	private static NearByFragment mInstance;
	/**
	 * Page number for the search: 1 is the first page, onLoadMore increments it, and a refresh or
	 * a new filter sets it back to 1.
	 */
	protected int currendId = 1;
	/**
	 * Set to false when a location fix fails; while it is false, choosing in the filter dialog
	 * does nothing.
	 */
	private boolean isLocationAvaiable = true;

	private static final long LOCATION_UPDATE_MIN_TIME = 10000L;
	private static final float LOCATION_UPDATE_MIN_DISTANCE = 100.0F;
	private LocationManager locationManager;
	private Drawable mDrawableFemale;
	private Drawable mDrawableMale;
	/**
	 * Written by onRefresh and onLoadMore, but searchNearBy and its callback read their own
	 * parameter of the same name instead.
	 */
	private boolean isRefreshing = true;
	/**
	 * True until the first search reply arrives, so the progress dialog is shown and dismissed
	 * only around that first search.
	 */
	private boolean isFirst = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		service = new ChatService(BaseFragment.mContext);
		this.locationManager = new LocationManager(BaseFragment.mContext);
		locationManager.init(this);
		isFirst = true;
		mService = new LoginService(getActivity());
		mDrawableFemale = getResources().getDrawable(R.drawable.icon_sex_male);
		mDrawableMale = getResources().getDrawable(R.drawable.icon_sex_female);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Creates a new fragment on every call and keeps the latest one in the static mInstance.
	 */
	public static NearByFragment getInstance() {
		mInstance = new NearByFragment();
		return mInstance;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_nearby, null);
		ButterKnife.bind(this, view);
		currendId = 1;
		curSex = 2;
		return view;
	}

	@Override
	protected void findViewById(View view) {
		mBack.setOnClickListener(this);
		mListView.setXListViewListener(this);
		// Both pull gestures start disabled; loading more is switched on only after a search
		// returns a full page.
		mListView.setPullLoadEnable(false);
		mBtnFilterate.setOnClickListener(this);
		mAdapter = new NearByAdapter(mContext, mNearByList, R.layout.item_nearby);
		mListView.setAdapter(mAdapter);
		mListView.setFooterDividersEnabled(false);
		mListView.setPullRefreshEnable(false);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			break;
		case R.id.tv_done:
			mDialog = new DialogSexChoose(mContext);
			mDialog.setOnFilterClickListener(new DialogSexChoose.OnFilterClickListener() {

				@Override
				public void onFilterClickListener(int sex, int age) {
					mDialog.dismiss();
					// Picking the value already in use, or any value after a failed location fix,
					// just closes the dialog without searching.
					if (isLocationAvaiable && curSex != sex) {
						curSex = sex;
						// Only 0 and 1 change the title icon; any other new value keeps the
						// current icon but still resets to page 1 and searches.
						if (sex == 0) {
							mDrawableFemale.setBounds(0, 0, mDrawableFemale.getMinimumWidth(),
									mDrawableFemale.getMinimumWidth());
							mNavTitle.setCompoundDrawables(null, null, mDrawableFemale, null);
						} else if (sex == 1) {
							mDrawableMale.setBounds(0, 0, mDrawableFemale.getMinimumWidth(),
									mDrawableFemale.getMinimumWidth());
							mNavTitle.setCompoundDrawables(null, null, mDrawableMale, null);
						}
						currendId = 1;
						searchNearBy(true);
					}
				}
			});
			mDialog.showDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStop() {
		// Closes the filter dialog, if one was created, when the fragment stops.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onStop();
	}

	/**
	 * 搜索附近朋友
	 */
	public void searchNearBy(boolean isRefreshing) {
		if (isFirst) {
			mContext.showProgressDialog();
		}
		// Sends the coordinates that onLocationChanged stored in Constant, along with the current
		// sex filter and page number.
		service.searchNearByFriend(BaseActivity.ddhid, String.valueOf(Constant.latitude),
				String.valueOf(Constant.longitude), String.valueOf(curSex), currendId, new OnRequestSuccessListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onRequestSuccess(Object obj) {
						if (isFirst) {
							mContext.dissmissProgressDialog();
							isFirst = false;
						}
						List<FriendBean> mFriendList = (List<FriendBean>) obj;
						// This is the method's parameter, not the field: true clears the list so
						// the reply replaces it, false appends the reply as a further page.
						if (isRefreshing) {
							if (mListView != null) {
								mListView.stopRefresh();
							}
							mNearByList.clear();
						}
						// A page counts as full at 10 items, so a 10-item reply enables
						// pull-to-load-more, while a 7-item reply disables it as the last page.
						if (mFriendList.size() >= 10) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
						UserDao userDao = new UserDao(NearByFragment.this.getActivity());
						Map<String, EaseUser> mUserList = userDao.getContactList();
						// Each returned user whose id is not already a key in the local contact
						// map is saved as a contact, with avatar, photo URL and nickname copied
						// from the bean and isFriend set to -1.
						if (mFriendList.size() > 0) {
							for (int i = 0; i < mFriendList.size(); i++) {
								if (!mUserList.containsKey(mFriendList.get(i).getId())) {
									EaseUser user = new EaseUser(mFriendList.get(i).getId());
									user.setAvatar(mFriendList.get(i).getPhotoUrl());
									user.setPhotoUrl(mFriendList.get(i).getPhotoUrl());
									user.setNick(mFriendList.get(i).getNick_name());
									user.setNick_name(mFriendList.get(i).getNick_name());
									user.setIsFriend(-1);
									userDao.saveContact(user);
								}
							}
						}
						mNearByList.addAll(mFriendList);
						mAdapter.notifyDataSetChanged();
					}
				}, "正在努力获取数据");
	}

	@Override
	public void onDestroy() {
		locationManager.stopLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				// A fix whose latitude or longitude is exactly 0 is ignored and changes no state.
				if (amapLocation.getLatitude() == 0 || amapLocation.getLongitude() == 0) {
				} else {
					mService.updateUserLocation(BaseActivity.ddhid, amapLocation.getLatitude(),
							amapLocation.getLongitude());
					isLocationAvaiable = true;
					Constant.latitude = String.valueOf(amapLocation.getLatitude());
					Constant.longitude = String.valueOf(amapLocation.getLongitude());
					searchNearBy(true);
					// Updates stop after the first usable fix, so one fix drives the search and
					// later fixes are not awaited.
					locationManager.stopLocation();
				}
			} else {
				// A non-zero error code marks location as unavailable, which blocks the sex
				// filter; a toast is shown and the code and message are logged.
				isLocationAvaiable = false;
				// 定位失败
				DialogUtil.showToast(mContext, R.string.error_location_failed);
				String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
				Logger.e("locationFailed", errText);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, UserProfileActivity.class);
		// 需要做判空处理
		if (position - 1 >= 0) {
			intent.putExtra("fid", mNearByList.get(position - 1).getId());
			intent.putExtra("isFriend", -1);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		currendId = 1;
		mListView.setRefreshTime(Util.getRefreshTime());
		searchNearBy(true);
	}

	@Override
	public void onLoadMore() {
		isRefreshing = false;
		// Requests the next page; searchNearBy(false) appends its results instead of replacing the
		// list.
		currendId++;
		searchNearBy(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported to the analytics agent under this class's name, with
		// onResume paired to onPause.
		MobclickAgent.onPageStart(NearByFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(NearByFragment.class.getName());
	}
}
