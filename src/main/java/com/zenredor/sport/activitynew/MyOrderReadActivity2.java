/*
 * Shows the same five-tab order screen layout as a tab strip over a ViewPager. Here the pager
 * holds a single MyOrderFragmentAll created without arguments. onCreate binds views and reads the
 * screen width, then builds the tab cells, then attaches the adapter and page listener. Tapping a
 * tab cell only asks the pager to move to that cell's index. No tab TextViews are kept, so no tab
 * is recoloured by this activity.
 */
package com.zenredor.sport.activitynew;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapternew.MyFragmentPagerAdapter;
import com.zenredor.sport.fragmentnew.MyOrderFragmentAll;
import com.zenredor.sport.toolsnew.MyOnPageChangeListener;
import com.zenredor.sport.util.AppUtil;

import java.util.ArrayList;

public class MyOrderReadActivity2 extends FragmentActivity implements
		OnClickListener {
	private ViewPager viewPager; // 页卡内容
	private ImageButton ib_back;
	private int item_width;
	private ImageView mImageView;// 动画图片
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private int mScreenWidth;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myorderread_myorder);
		// findViewById must run first because initNav needs mScreenWidth and mLinearLayout, and
		// initViewPager needs viewPager and item_width.
		findViewById();
		setOnClickListener();
		initNav();
		initViewPager();
	}

	private void findViewById() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
		mImageView = (ImageView) findViewById(R.id.img1);
		ib_back = (ImageButton) findViewById(R.id.include_back_titlebar);

		// The indicator is one fifth of the screen width, rounded: 1080 px gives 216.
		item_width = (int) (mScreenWidth / 5.0 + 0.5);
		mImageView
				.getLayoutParams().width = item_width;

		viewPager = (ViewPager) findViewById(R.id.pager);
	}

	private void setOnClickListener() {
		ib_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		// No arguments Bundle is set, so the fragment gets no "text" status value.
		MyOrderFragmentAll fragment = new MyOrderFragmentAll();
		fragmentList.add(fragment);
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(fragmentPagerAdapter);
		fragmentPagerAdapter.setFragments(fragmentList);
		// The tab TextViews are not passed to this listener.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(mImageView, mHorizontalScrollView,
				item_width, viewPager));
		viewPager.setCurrentItem(0);
	}

	private void initNav() {
		String[] nav = { "全部", "待付款", "待消费", "已消费", "已过期" };
		for (int i = 0; i < nav.length; i++) {
			RelativeLayout layout = new RelativeLayout(this);
			TextView tv_nav = new TextView(this);
			tv_nav.setTextColor(Color.parseColor("#272727"));
			tv_nav.setTextSize(15);
			tv_nav.setText(nav[i]);
			tv_nav.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(tv_nav, params);
			// Integer division happens before adding 0.5F, so the cell width is the truncated
			// fifth, 100 px high.
			mLinearLayout.addView(layout, (int) (mScreenWidth / 5 + 0.5F), 100);
			layout.setOnClickListener(this);
			// The index tag is read back in onClick to pick the pager item.
			layout.setTag(i);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// The tag set in initNav gives the target index directly, and the tab text colours stay as
		// they are.
		viewPager.setCurrentItem((Integer) v.getTag());
	}

	protected void onDestroy() {
		// Asks AppUtil to stop its progress dialog as the activity is destroyed.
		super.onDestroy();
		AppUtil.stopProgressDialog();
	}

}
