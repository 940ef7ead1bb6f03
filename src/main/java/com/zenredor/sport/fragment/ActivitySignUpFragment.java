/*
 * Hosts two tabs, activity and sign-up, whose content fragments are swapped into one container,
 * and shows the current city held in the SportApplication singleton. Tapping the city opens
 * CitySelectActivity, and the chosen city comes back as a broadcast on the action registered in
 * registerBroadcastReceiver, which updates both the label and the singleton. Switching tabs also
 * copies the shown fragment's static list into SportApplication, so the shared list follows the
 * visible tab.
 */
package com.zenredor.sport.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltalia.frame.BindFragment;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.CitySelectActivity;
import com.zenredor.sport.fragmentnew.ActivityFragment;
import com.zenredor.sport.fragmentnew.SignUpFragment;

public class ActivitySignUpFragment extends BindFragment implements View.OnTouchListener,View.OnClickListener{

	private TextView tv_activity;
	private TextView tv_signup;
	private TextView tv_city;
	private ImageButton  ib_back;
	private ActivityFragment    activityFragment;
	private SignUpFragment     signUpFragment;
	/**
	 * 内部广播接收器
	 */
	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Keeps only the first two characters of the city extra, so the extra must be present
			// and at least two characters long; the value is stored in the singleton so later
			// screens and a recreated view show the same city.
			String city=intent.getStringExtra("city").substring(0, 2);
			tv_city.setText(city);
			SportApplication.getInstance().setCity_name(city);
		}
	};
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_singup, null);
		findViewById(view);
		// The activity tab's content is shown by default when the view is created, and the
		// instance is kept for reuse by later tab clicks.
		activityFragment=new ActivityFragment();
		setFragmentView(activityFragment);
		// The receiver is registered on the host activity each time the view is created and is
		// unregistered in onDestroyView.
		registerBroadcastReceiver();
		return view;
	}
	
	private void findViewById(View view) {
		ib_back=(ImageButton) view.findViewById(R.id.include_back_titlebar);
		tv_activity=(TextView) view.findViewById(R.id.tv_activity_activitysignup);
		tv_signup=(TextView) view.findViewById(R.id.tv_signup_activitysignup);
		tv_city=(TextView)view.findViewById(R.id.tv_city_activitysignup);
		tv_city.setText(SportApplication.getInstance().getCity_name());
		
	}
	@Override
	public void onBindData() {

	}

	@Override
	public void onBindListener() {
		ib_back.setOnClickListener(this);
		tv_activity.setOnClickListener(this);
		tv_signup.setOnClickListener(this);
		tv_city.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(innerReceiver);
		super.onDestroyView();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so normal handling continues.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			// The back button opens the side menu of the inherited slide widget instead of
			// finishing the screen.
			slide.showLeftMenu();
			break;
		case R.id.tv_activity_activitysignup:
			if(activityFragment==null){
				activityFragment=new ActivityFragment();
			}	
			setFragmentView(activityFragment);
			setTitleBarStyle(1);
			// Publishes the visible tab's static list to the application, so code that reads it
			// from SportApplication sees the list of the shown tab.
			SportApplication.setActivitySignUpAllList(ActivityFragment.activitySignUpAllList);
			break;
		case R.id.tv_signup_activitysignup:
			if(signUpFragment==null){
				signUpFragment=new SignUpFragment();
			}
			setFragmentView(signUpFragment);
			setTitleBarStyle(2);
			SportApplication.setActivitySignUpAllList(SignUpFragment.activitySignUpAllList);
			break;
		case R.id.tv_city_activitysignup:
			Intent intentCity=new Intent();
			intentCity.setClass(getActivity(), CitySelectActivity.class);
			startActivity(intentCity);
			break;
		default:
			break;
		}
	}
	/**
	 * Value 1 highlights the activity tab and 2 the sign-up tab; any other value leaves both
	 * backgrounds as they are.
	 */
	private void setTitleBarStyle(int which) {
		switch (which) {
		case 1:
			tv_activity.setBackgroundResource(R.drawable.hot_seletor_press);
			tv_signup.setBackgroundResource(R.drawable.dynamic_seletor_unpress);
			break;
		case 2:
			tv_activity.setBackgroundResource(R.drawable.hot_seletor_unpress);
			tv_signup.setBackgroundResource(R.drawable.dynamic_seletor_press);
			break;
		default:
			break;
		}
	}
	/**
	 * 设置内容Fragment视图
	 */
	public void setFragmentView(Fragment fragment) {
		// Uses the host activity's fragment manager and replaces whatever is in the content
		// container; commit is asynchronous, so the new fragment is attached after this call
		// returns.
		FragmentTransaction tran = getActivity().getSupportFragmentManager()
				.beginTransaction();
		tran.replace(R.id.fl_content_activitysignup, fragment);
		tran.commit();
	}
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		// The action string must match the one the sender of the city result uses, otherwise
		// onReceive is never called.
		filter.addAction("innerReceiver--CityActivity");
		getActivity().registerReceiver(innerReceiver, filter);
	}
}
