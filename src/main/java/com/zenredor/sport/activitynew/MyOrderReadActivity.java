/*
 * Shows the user's orders as five tabs over a ViewPager, one MyOrderFragmentAll per tab, each
 * given one entry of uoi_order_status. onCreate binds views and measures the screen first, then
 * builds the tab strip, then the pager. The pager step depends on the tab TextViews that initNav
 * collects. A tapped tab and a swiped page both move the pager. Tapping also recolours the tabs
 * here, while the page-change listener gets the same TextViews, the indicator image and the tab
 * width.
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
import com.zenredor.sport.fragmentnew.MyOrderFragmentAll.NoOrderListener;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.toolsnew.MyOnPageChangeListener;
import com.zenredor.sport.util.AppUtil;

import java.util.ArrayList;

public class MyOrderReadActivity extends FragmentActivity implements
		OnClickListener, NoOrderListener {
	private ViewPager viewPager; // 页卡内容
	private ImageButton ib_back;
	private int item_width;
	private ImageView mImageView;// 动画图片
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private TextView tv_noorder;
	private int mScreenWidth;
	private ArrayList<Fragment> fragmentList;
	private ArrayList<TextView> textViewList;
	// order status passed to each tab's fragment, in tab order
	private int[] uoi_order_status = { -1, 0, 1, 4, 3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myorderread_myorder);
		// The order matters: findViewById sets mScreenWidth and mLinearLayout for initNav, and
		// initNav fills textViewList before initViewPager hands it to the page listener.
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

		// One fifth of the screen, rounded to the nearest pixel, is used for the indicator image:
		// 1080 px gives 216.5, truncated to 216.
		item_width = (int) (mScreenWidth / 5.0 + 0.5);
		mImageView
				.getLayoutParams().width = item_width;

		viewPager = (ViewPager) findViewById(R.id.pager);
		tv_noorder = (TextView) findViewById(R.id.tv_noorder);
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
		for (int i = 0; i < uoi_order_status.length; i++) {
			// If the activity is already finishing, it stops without building fragments or
			// attaching an adapter.
			if (isFinishing()) {
				return;
			}
			Bundle data = new Bundle();
			// Tab i gets the status uoi_order_status[i] as a string under "text", so tab 0
			// receives "-1".
			data.putString("text", uoi_order_status[i] + "");
			MyOrderFragmentAll fragment = new MyOrderFragmentAll();
			fragment.setArguments(data);
			fragmentList.add(fragment);
		}
		if (!isFinishing()) {
			MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
					getSupportFragmentManager(), fragmentList);
			viewPager.setAdapter(fragmentPagerAdapter);
			fragmentPagerAdapter.setFragments(fragmentList);
			// The listener gets the indicator, the scroll view, item_width, the pager and the tab
			// TextViews, so textViewList must not be null here.
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener(
					mImageView, mHorizontalScrollView, item_width, viewPager,textViewList));
			viewPager.setCurrentItem(0);
		}

	}

	private void initNav() {
		textViewList = new ArrayList<TextView>();
		String[] nav = { "全部", "待付款", "待消费", "已消费", "已过期" };
		for (int i = 0; i < nav.length; i++) {
			RelativeLayout layout = new RelativeLayout(this);
			TextView tv_nav = new TextView(this);
			tv_nav.setTextColor(Color.parseColor("#272727"));
			tv_nav.setTextSize(15);
			tv_nav.setText(nav[i]);
			tv_nav.setGravity(Gravity.CENTER);
			// Only the first tab starts green, which matches setCurrentItem(0) in initViewPager.
			if (i == 0) {
				tv_nav.setTextColor(Color.parseColor("#20C664"));
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(tv_nav, params);
			textViewList.add(tv_nav);
			// Each tab is a fixed-size cell 100 px high. The integer division runs first, so the
			// 0.5F does not round: 1083 px gives 216.
			mLinearLayout.addView(layout, (int) (mScreenWidth / 5 + 0.5F), 100);
			layout.setOnClickListener(this);
			// The tag is the tab index, which onClick casts back to Integer to choose the page.
			layout.setTag(i);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Every tab is reset to black before the tapped one is turned green, so only one tab stays
		// highlighted.
		for (int i = 0; i < textViewList.size(); i++) {
			textViewList.get(i).setTextColor(Color.BLACK);
		}
		textViewList.get((Integer) v.getTag()).setTextColor(Color.parseColor("#20C664"));
		viewPager.setCurrentItem((Integer) v.getTag());
	}

	/**
	 * Asks AppUtil to stop its progress dialog when this screen is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.stopProgressDialog();
	}

	/**
	 * Required by NoOrderListener; this activity takes no action on it.
	 */
	@Override
	public void noOrderListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MainActivity.giveFeedbackview is a static view and may not exist yet, so it is only made
		// visible when set. This runs on every resume.
		if (MainActivity.giveFeedbackview != null) {
			MainActivity.giveFeedbackview.setVisibility(View.VISIBLE);
		}
	}

}
