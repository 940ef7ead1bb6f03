/*
 * Shows nearby users in a pull-to-refresh grid, loaded page by page around the device location
 * under a sex and age filter. onCreate starts location, and the first usable fix uploads the
 * position, stores it in Constant and loads page one through searchNearBy. That method is the one
 * fetch path, also used by both pull listeners, refresh() and the filter dialog. Each fetch reads
 * the shared currentPage, curSex and curAge. Replies update mNearByList, which backs the adapter,
 * and save unseen users as local contacts. Once the view exists, a chain of one-time guide tips
 * follows.
 */
package com.zenredor.sport.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.FriendBean;
import com.zenredor.sport.chat.UserProfileActivity;
import com.zenredor.sport.chat.adatpter.NearByAdapterNew;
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
import com.zenredor.sport.view.guide.GuideManager;
import com.zenredor.sport.view.guide.GuideView;
import com.zenredor.sport.widget.PullToRefreshLayout;
import com.zenredor.sport.widget.PullableGridView;
import com.zenredor.sport.widget.refresh.XGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 附近的人页面
 */
public class NearByFragmentNew extends BaseFragment implements View.OnClickListener, AMapLocationListener, AdapterView.OnItemClickListener, XGridView.IXListViewListener, DialogSexChoose.OnFilterClickListener, PullToRefreshLayout.OnPullListener {
    @Bind(R.id.action_back)
    ImageView mBack;
    @Bind(R.id.nav_title)
    TextView mNavTitle;
    @Bind(R.id.tv_done)
    TextView mBtnFilterate;
    @Bind(R.id.lv_sprotinterest)
    PullableGridView mGridView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout mRefreshView;
    /**
     * The list handed to the adapter in findViewById; each fetch result is written into this same
     * instance before notifyDataSetChanged is called.
     */
    private List<FriendBean> mNearByList = new ArrayList<>();
    private NearByAdapterNew mAdapter;
    private DialogSexChoose mDialog;
    private Drawable mDrawableFemale;
    private Drawable mDrawableMale;
    /**
     * Sex filter, sent as a string with every search; set back to 2 each time the view is inflated
     * and replaced by the filter dialog's choice.
     */
    private int curSex = 2;
    /**
     * Reset by inflaterView as well as by every refresh path; the search started from
     * onLocationChanged uses whatever value it holds at that moment.
     */
    protected int currentPage = 1;
    private LoginService mService;
    private static final long LOCATION_UPDATE_MIN_TIME = 10000;
    private static final float LOCATION_UPDATE_MIN_DISTANCE = 100;
    // locaiton
    private LocationManager locationManager;
    /**
     * Cleared when a location fix reports a non-zero error code.
     */
    private boolean isLocationAvaiable = true;
    @Bind(R.id.emptyView)
    RelativeLayout mEmptyView;
    @Bind(R.id.empty_content)
    TextView mEmptyContent;
    private ChatService service;
    /**
     * Holds the most recent fragment created by getInstance.
     */
    private static NearByFragmentNew mInstance;
    private boolean isRefreshing = true;
    private boolean isFirst = true;
    /**
     * Age filter, sent with every search; unlike curSex it is not reset in inflaterView, so a
     * chosen age survives view recreation.
     */
    private int curAge = 60;

    public NearByFragmentNew() {
    }

    /**
     * The location manager is registered here with this fragment as listener, so onLocationChanged
     * can fire before or after the view exists; the listener touches mEmptyView and mEmptyContent
     * only while they are bound (after inflaterView).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The three helpers are built before super.onCreate, and location starts at once; the
        // first automatic search is started from onLocationChanged, not from here.
        service = new ChatService(mContext);
        locationManager = new LocationManager(mContext);
        locationManager.init(this);
        isFirst = true;
        mService = new LoginService(getActivity());
        Logger.e("onLocationChanged", "--------------------------onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates a new fragment on every call and records it in the static mInstance before returning
     * it.
     */
    public static NearByFragmentNew getInstance() {
        mInstance = new NearByFragmentNew();
        return mInstance;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater) {
        // Inflated without a parent and bound at once, so the bound fields are usable from
        // findViewById onwards; page and sex return to their defaults for each new view.
        View view = inflater.inflate(R.layout.fragment_nearby_grid, null);
        ButterKnife.bind(this, view);
        currentPage = 1;
        curSex = 2;
        return view;
    }

    @Override
    protected void findViewById(View view) {
        mBack.setOnClickListener(this);
        mRefreshView.setOnPullListener(this);
        mBtnFilterate.setOnClickListener(this);
        // Seeds the grid from MainActivity's cached friendList so a recreated view shows the last
        // first page before any reply arrives; the list is cleared first so repeated view creation
        // does not duplicate entries.
        mNearByList.clear();
        if (MainActivity.mInstance != null && MainActivity.mInstance.friendList != null) {
            mNearByList.addAll(MainActivity.mInstance.friendList);
        }
        mAdapter = new NearByAdapterNew(mContext, mNearByList, R.layout.item_nearby_new);
        mGridView.setAdapter(mAdapter);
        if (mNearByList.size() >= 10) {

        } else {

        }
        mGridView.setOnItemClickListener(this);
        // 依次展示尚未看过的引导提示：筛选(2)、刷新(0)、发现(3)
        mBtnFilterate.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (GuideManager.isNeverShowed(getActivity(), 2)) {
                    showTop();
                } else if (GuideManager.isNeverShowed(getActivity(), 0)) {
                    showCenter();
                } else if (GuideManager.isNeverShowed(getActivity(), 3)) {
                    showBottom();
                }
            }
        }, 1000);
    }

    /**
     * Anchors the filter tip to mBtnFilterate; when the tip is removed it writes
     * GuideManager2=false to the GuideManager preferences and continues with showCenter.
     */
    public void showTop() {
        if (getActivity() != null) {
            GuideManager mGuideManager = new GuideManager(getActivity(), 2);
            mGuideManager.addView(mBtnFilterate, 0).showTop(R.drawable.tip_near_by, new GuideView.OnGuideChangedListener() {
                private SharedPreferences sp;

                @Override
                public void onShowed() {

                }

                @Override
                public void onRemoved() {
                    sp = getActivity().getSharedPreferences("GuideManager",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sp.edit();
                    mEditor.putBoolean("GuideManager2", false);
                    mEditor.apply();
                    showCenter();
                }

            });
        }

    }

    /**
     * Has no isNeverShowed check of its own, so the caller decides whether the refresh tip is due;
     * its removal records GuideManager0 and continues with showBottom.
     */
    public void showCenter() {
        GuideManager mGuideManager = new GuideManager(getActivity(), 0);
        mGuideManager.showCenter(R.drawable.tip_refresh, new GuideView.OnGuideChangedListener() {

            @Override
            public void onShowed() {
            }

            @Override
            public void onRemoved() {
                SharedPreferences sp = getActivity().getSharedPreferences("GuideManager",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = sp.edit();
                mEditor.putBoolean("GuideManager0", false);
                mEditor.apply();
                showBottom();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls cancel on the chat service; unbind then nulls the bound fields through the view
        // binder, so a search reply that arrives later sees mRefreshView as null and skips the
        // list update.
        service.cancel();
        ButterKnife.unbind(this);
    }

    public void showBottom() {
        // The find button is looked up in the host activity's layout, not in this fragment's view;
        // isNeverShowed is checked again because showCenter's removal always reaches this method.
        Button mBtnFind = (Button) getActivity().findViewById(R.id.btn_interest);
        if (GuideManager.isNeverShowed(getActivity(), 3)) {
            GuideManager mGuideManager = new GuideManager(getActivity(), 3);
            mGuideManager.addView(mBtnFind, 0).showBottom(R.drawable.tip_find,
                    new GuideView.OnGuideChangedListener() {
                        @Override
                        public void onShowed() {
                        }

                        @Override
                        public void onRemoved() {
                            SharedPreferences sp = getActivity().getSharedPreferences("GuideManager",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = sp.edit();
                            mEditor.putBoolean("GuideManager3", false);
                            mEditor.apply();
                        }
                    });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // Back is forwarded to the BaseFragment listener as a Uri; the filter dialog is created on
        // the first tap, registered with this fragment as its filter callback, and reused after
        // that.
        switch (v.getId()) {
            case R.id.action_back:
                mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
                break;
            case R.id.tv_done:
                if (mDialog == null) {
                    mDialog = new DialogSexChoose(getActivity());
                    mDialog.setOnFilterClickListener(this);
                }
                mDialog.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // Dismisses the filter dialog when the fragment stops; onPause does the same.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * currentPage is the page number: 1 for a refresh, incremented for load-more. When isRefreshing
     * is true the list is cleared before the new page is appended; otherwise the page is appended
     * to what is already shown.
     */
    public void searchNearBy(final boolean isRefreshing, String age) {
        // The request uses BaseActivity.ddhid, the coordinates that onLocationChanged stored in
        // Constant, and the current sex, page and age.
        service.searchNearByFriendNew(BaseActivity.ddhid,
                String.valueOf(Constant.latitude),
                String.valueOf(Constant.longitude), String.valueOf(curSex),
                currentPage, age,
                new OnRequestSuccessListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onRequestSuccess(Object obj) {
                        // The listener receives a plain Object, which is cast here to a list of
                        // FriendBean.
                        List<FriendBean> mFriendList = (List<FriendBean>) obj;
                        if (isRefreshing) {
                            if (mGridView != null) {
                                mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                            }
                            mNearByList.clear();
                        } else {
                            mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        // A page with fewer than 10 entries counts as the last page: 10 results
                        // keep pull-up enabled, while 7 turn it off, so load-more stops asking for
                        // more pages.
                        if (mFriendList.size() >= 10) {
                            if (mRefreshView != null) {
                                mRefreshView.setPullUpEnable(true);
                            }
                        } else {
                            if (mRefreshView != null) {
                                mRefreshView.setPullUpEnable(false);
                            }
                        }
                        // The contact save, append and adapter notify run only while views are
                        // bound; after onDestroyView the binder has set mRefreshView to null.
                        if (mRefreshView != null) {
                            UserDao userDao = new UserDao(getActivity());
                            Map<String, EaseUser> mUserList = userDao.getContactList();
                            // Only a non-empty first page replaces the MainActivity cache, so the
                            // next view creation starts again from page one.
                            if (mFriendList.size() > 0) {
                                if (isRefreshing && MainActivity.mInstance != null && MainActivity.mInstance.friendList != null) {
                                    MainActivity.mInstance.friendList.clear();
                                    MainActivity.mInstance.friendList.addAll(mFriendList);
                                }
                                // Each result whose id is not already in the local contact map is
                                // saved as an EaseUser with its photo URL, nick name and friend
                                // state -1, the same value onItemClick passes to the profile
                                // screen.
                                for (int i = 0; i < mFriendList.size(); i++) {
                                    if (!mUserList.containsKey(mFriendList.get(i).getId())) {
                                        String id = mFriendList.get(i).getId();
                                        EaseUser user = new EaseUser(id);
                                        user.setAvatar(mFriendList.get(i).getPhotoUrl());
                                        user.setPhotoUrl(mFriendList.get(i).getPhotoUrl());
                                        user.setNick(mFriendList.get(i).getNick_name());
                                        user.setNick_name(mFriendList.get(i).getNick_name());
                                        user.setIsFriend(-1);
                                        userDao.saveContact(user);
                                    }
                                }
                            }
                            // Appended after any clear done above. For example, a refresh
                            // returning 10 gives a list of 10, and a following load-more returning
                            // 4 gives 14 and disables pull-up.
                            mNearByList.addAll(mFriendList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, "正在努力获取数据");
    }

    @Override
    public void onDestroy() {
        // Stops the location updates started in onCreate, which also covers the case where no fix
        // arrived before the fragment was destroyed.
        locationManager.stopLocation();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        // A null fix or a non-zero error code both stop location and ask the user to turn it on; a
        // fix with error code 0 but a latitude or longitude of exactly 0 is ignored, and location
        // keeps running.
        if (amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                if (amapLocation.getLatitude() != 0
                        && amapLocation.getLongitude() != 0) {
                    //扫描页面上传经纬度
                    mService.updateUserLocation(BaseActivity.ddhid,
                            amapLocation.getLatitude(),
                            amapLocation.getLongitude());
                    // The coordinates are stored as strings in Constant before the search, because
                    // searchNearBy reads them from there; stopLocation is called after the search
                    // has been started.
                    SportApplication.getInstance().setLocationAvaiable(true);
                    Constant.latitude = String.valueOf(amapLocation.getLatitude());
                    Constant.longitude = String.valueOf(amapLocation.getLongitude());
                    searchNearBy(true, String.valueOf(curAge));
                    locationManager.stopLocation();
                }
            } else {
                isLocationAvaiable = false;
                DialogUtil.showToast(mContext, R.string.error_location_failed);
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Logger.e("locationFailed", errText);
                // The empty-state views exist only after inflaterView and are nulled by unbind, so
                // the hint is set only when both are bound.
                if (mEmptyView != null && mEmptyContent != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyContent.setText(getString(R.string.hint_no_location));
                }
                locationManager.stopLocation();
                mContext.showConrimDialog("请在设置里面开启定位功能!");
            }
        } else {
            locationManager.stopLocation();
            mContext.showConrimDialog("请在设置里面开启定位功能!");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes mNearByList directly, the same list the adapter shows; the profile
        // screen receives the user id as fid and isFriend as -1.
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("fid", mNearByList.get(position).getId());
        intent.putExtra("isFriend", -1);
        startActivity(intent);
    }

    // start: 下拉刷新，上拉加载相关
    @Override
    public void onRefresh() {
        // XGridView's refresh callback; it and the PullToRefreshLayout overload below do the same
        // work, except for the status passed to refreshFinish when offline.
        if (!Util.isNetAvaiable(getActivity())) {
            mContext.showToast(getString(R.string.error_network));
            mRefreshView.refreshFinish(0);
        } else {
            isRefreshing = true;
            currentPage = 1;
            searchNearBy(true, String.valueOf(curAge));
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when a request is sent: with currentPage 1, an offline pull keeps
        // it at 1 and the next online pull requests page 2.
        if (!Util.isNetAvaiable(getActivity())) {
            mContext.showToast(getString(R.string.error_network));
            mRefreshView.loadmoreFinish(0);
        } else {
            isRefreshing = false;
            currentPage = currentPage + 1;
            searchNearBy(false, String.valueOf(curAge));
        }
    }

    // end

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class-name key for Umeng page tracking.
        MobclickAgent.onPageStart(NearByFragmentNew.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        MobclickAgent.onPageEnd(NearByFragmentNew.class.getName());
    }

    /**
     * Public reload of page one with the current sex and age filter, replacing the list on screen.
     */
    public void refresh() {
        currentPage = 1;
        searchNearBy(true, String.valueOf(curAge));
    }

    // 筛选条件
    @Override
    public void onFilterClickListener(int sex, int age) {
        // The chosen sex and age are kept in curSex and curAge so later refreshes and load-more
        // pages keep the filter; the page resets to 1 because the new results replace the list.
        mDialog.dismiss();
        curAge = age;
        curSex = sex;
        currentPage = 1;
        searchNearBy(true, String.valueOf(curAge));
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Same as onRefresh() above, for the PullToRefreshLayout listener.
        if (!Util.isNetAvaiable(getActivity())) {
            mContext.showToast(getString(R.string.error_network));
            mRefreshView.refreshFinish(1);
        } else {
            isRefreshing = true;
            currentPage = 1;
            searchNearBy(true, String.valueOf(curAge));
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Same as onLoadMore() above, for the PullToRefreshLayout listener, and it also advances
        // currentPage only when a request goes out.
        if (!Util.isNetAvaiable(getActivity())) {
            mContext.showToast(getString(R.string.error_network));
            mRefreshView.loadmoreFinish(1);
        } else {
            isRefreshing = false;
            currentPage = currentPage + 1;
            searchNearBy(false, String.valueOf(curAge));
        }
    }
}
