/*
 * Hosts two fee-detail pages in a ViewPager, a personal one and a team one, with two text tabs
 * above that switch pages and show which one is selected. onCreateView reads teamId and role from
 * the arguments, styles the tabs, builds both child fragments with the same teamId and registers a
 * receiver. A broadcast with the action "innerReceiver--TeamFeeOperation" jumps to the team page,
 * just as a tap on its tab does. The receiver stays registered until onDestroy.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapternew.MyFragmentPagerAdapter;
import com.zenredor.sport.fragmentnew.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class TeamFeeDetailFragment extends BaseFragment implements View.OnClickListener{
	
	private View teamFeeDetail_fragment;

	private LinearLayout ll_nav;
	private TextView tv_mydetail,tv_teamdetail;
	
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;
	
	private String teamId;
	
	private String role;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		teamFeeDetail_fragment = inflater.inflate(R.layout.fragment_detail_teamfee_teamdetail, null);
		
		Bundle args = getArguments();
		teamId = args != null ? args.getString("teamId") : "";
		// Missing arguments set role to "", which takes the non-"1" branch in findViewById.
		role = args != null ? args.getString("role") : "";
        
		findViewById();
		initViewPager(teamId);
		registerBroadcastReceiver();
		return teamFeeDetail_fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void findViewById() {
		// For any role other than "1", the nav bar gets a 40-pixel top margin and the root
		// background is removed. The cast requires ll_nav's parent in the layout to be a
		// RelativeLayout.
		if(!role.equals("1")) {
			ll_nav = (LinearLayout) teamFeeDetail_fragment.findViewById(R.id.ll_nav);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_nav.getLayoutParams();
			lp.setMargins(0, 40, 0, 0);
			ll_nav.setLayoutParams(lp);
			teamFeeDetail_fragment.setBackgroundResource(0);
		}
		
		tv_mydetail = (TextView) teamFeeDetail_fragment.findViewById(R.id.tv_mydetail);
		tv_mydetail.setOnClickListener(this);
		setNavSelect(tv_mydetail);
		
		tv_teamdetail = (TextView) teamFeeDetail_fragment.findViewById(R.id.tv_teamdetail);
		tv_teamdetail.setOnClickListener(this);
		setNavUnselect(tv_teamdetail);
		
		viewPager = (ViewPager) teamFeeDetail_fragment.findViewById(R.id.pager);
	}
	
	private void initViewPager(String teamId) {
		fragmentList = new ArrayList<Fragment>();
		Bundle data1 = new Bundle();
		data1.putString("teamId", teamId);
		TeamFeeDetailMyFragment teamFeeDetailMyFragment = new TeamFeeDetailMyFragment();
		// Both pages get the host activity as a TeamDetailActivity, so this fragment must sit in
		// one; any other host makes the cast throw.
		teamFeeDetailMyFragment.setRequestDisallowInterceptTouchEvent((TeamDetailActivity)getActivity());
		teamFeeDetailMyFragment.setArguments(data1);
		fragmentList.add(teamFeeDetailMyFragment);
		
		Bundle data2 = new Bundle();
		data2.putString("teamId", teamId);
		TeamFeeDetailTeamFragment teamFeeDetailTeamFragment = new TeamFeeDetailTeamFragment();
		teamFeeDetailTeamFragment.setRequestDisallowInterceptTouchEvent((TeamDetailActivity)getActivity());
		teamFeeDetailTeamFragment.setArguments(data2);
		fragmentList.add(teamFeeDetailTeamFragment);
		
		// Building the adapter on the child fragment manager makes the pages children of this
		// fragment rather than the activity.
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
		fragmentPagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 2 covers both pages, so neither page is destroyed when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mydetail:
			setNavSelect(tv_mydetail);
			setNavUnselect(tv_teamdetail);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_teamdetail:
			setNavSelect(tv_teamdetail);
			setNavUnselect(tv_mydetail);
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Tab styling is only changed by tab taps and the broadcast; swiping the pager does not call
	 * these methods.
	 */
	private void setNavSelect(TextView tv_nav) {
		tv_nav.setTextColor(Color.parseColor("#866914"));
		tv_nav.setBackgroundResource(R.drawable.bg_nav_fee_teamdetail_pressed);
	}
	
	private void setNavUnselect(TextView tv_nav) {
		tv_nav.setTextColor(Color.parseColor("#333333"));
		tv_nav.setBackgroundResource(R.drawable.bg_nav_fee_teamdetail_normal);
	}
	
	//侦听更改标签广播
    private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	setNavSelect(tv_teamdetail);
        	setNavUnselect(tv_mydetail);
			viewPager.setCurrentItem(1);
        }
    };
    
    /**
     * Registered after initViewPager, because onReceive uses viewPager and both tabs.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("innerReceiver--TeamFeeOperation");
        getActivity().registerReceiver(innerReceiver, filter);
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
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");  
            childFragmentManager.setAccessible(true);  
            childFragmentManager.set(this, null);  
  
        } catch (NoSuchFieldException e) {    
            throw new RuntimeException(e);  
        } catch (IllegalAccessException e) {  
            throw new RuntimeException(e);  
        }  
		}
}
