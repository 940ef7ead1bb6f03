/*
 * Shows a two-tab screen that swaps an ActivityFragment or a SignUpFragment into one container and
 * keeps a city label in the title bar. onCreate binds the views, shows the activity tab and
 * registers a receiver. CitySelectActivity's broadcast brings a new city back; the receiver cuts
 * it to two characters, shows it and stores it on SportApplication. Each tab click also points
 * SportApplication's shared list at the static list of the fragment now showing. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
 */
package com.zenredor.sport.activitynew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.fragmentnew.ActivityFragment;
import com.zenredor.sport.fragmentnew.SignUpFragment;

public class ActivitySignUpFragment extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageButton ib_back;
	private TextView tv_activity, tv_signup;
	private TextView tv_city;

	/**
	 * Each fragment is created once and passed again on later tab clicks, so switching back shows
	 * the same instance.
	 */
	private ActivityFragment activityFragment;
	private SignUpFragment signUpFragment;
	

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singup);

		findViewById();

		activityFragment = new ActivityFragment();
		setFragmentView(activityFragment);

		registerBroadcastReceiver();
	}

	/**
	 * This is a private no-argument overload; the calls inside it that take an id go to
	 * Activity.findViewById.
	 */
	private void findViewById() {
		ib_back = (ImageButton) findViewById(R.id.include_back_titlebar);
		tv_activity = (TextView) findViewById(R.id.tv_activity_activitysignup);
		tv_signup = (TextView) findViewById(R.id.tv_signup_activitysignup);
		tv_city = (TextView) findViewById(R.id.tv_city_activitysignup);
		String cityName = SportApplication.getInstance().getCity_name();
		if (!TextUtils.isEmpty(cityName)) {
			// Only the first two characters are shown, so a stored four-character name displays as
			// its first two. An empty or null name falls back to a fixed default label.
			String cityN=cityName.substring(0,2);
			tv_city.setText(cityN);
		}else {
			tv_city.setText("天津");
		}

        ib_back.setOnClickListener(this);
		tv_activity.setOnClickListener(this);
		tv_signup.setOnClickListener(this);
		tv_city.setOnClickListener(this);

	}

	/**
	 * 1 marks the activity tab as pressed and 2 the sign-up tab; any other value changes neither
	 * background.
	 */
	private void setTitleBarStyle(int which) {
		switch (which) {
		case 1:
			tv_activity
					.setBackgroundResource(R.drawable.hot_seletor_press);
			tv_signup
					.setBackgroundResource(R.drawable.dynamic_seletor_unpress);
			break;
		case 2:
			tv_activity
					.setBackgroundResource(R.drawable.hot_seletor_unpress);
			tv_signup
					.setBackgroundResource(R.drawable.dynamic_seletor_press);
			break;
		}
	}

	/**
	 * replace removes whatever fragment the container holds before adding this one.
	 */
	public void setFragmentView(Fragment fragment) {
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		tran.replace(R.id.fl_content_activitysignup, fragment);
		tran.commit();
	}

	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		// The action string matches the one CitySelectActivity sends, and the city text arrives in
		// the "city" extra.
		filter.addAction("innerReceiver--CityActivity");
		registerReceiver(innerReceiver, filter);
	}

	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String city = intent.getStringExtra("city");
			// The city is cut to two characters as in findViewById, so the label and the name
			// stored on SportApplication match.
			String city_name =city.substring(0,2);
			tv_city.setText(city_name);
			SportApplication.getInstance().setCity_name(city_name);
		}
	};
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;

		case R.id.tv_activity_activitysignup:// 活动
			if (activityFragment == null) {
				activityFragment = new ActivityFragment();
			}
			setFragmentView(activityFragment);
			setTitleBarStyle(1);
			SportApplication.setActivitySignUpAllList(ActivityFragment.activitySignUpAllList);
			break;

		case R.id.tv_signup_activitysignup:// 报名
			if (signUpFragment == null) {
				signUpFragment = new SignUpFragment();
			}
			setFragmentView(signUpFragment);
			setTitleBarStyle(2);
			SportApplication.setActivitySignUpAllList(SignUpFragment.activitySignUpAllList);
			break;
			
		case R.id.tv_city_activitysignup:// 城市
			Intent intentCity = new Intent();
			intentCity.setClass(mContext, CitySelectActivity.class);
			startActivity(intentCity);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in onCreate, which uses the same receiver instance.
		unregisterReceiver(innerReceiver);
	}

}
