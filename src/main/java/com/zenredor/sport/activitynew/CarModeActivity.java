/*
 * Two-page screen whose pages are the YinHangKa and XinYongKa fragments, reached either by swiping
 * or by tapping one of two tab labels. Tapping a label selects the matching ViewPager page. Every
 * page change slides the iv_bottom_line indicator from the previous page's x offset to the new
 * one. initWidth computes those offsets, and currPosition remembers the page the indicator
 * currently sits under.
 */
package com.zenredor.sport.activitynew;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.fragmentnew.XinYongKaFragment;
import com.zenredor.sport.fragmentnew.YinHangKaFragment;

import java.util.ArrayList;

public class CarModeActivity extends FragmentActivity implements View.OnClickListener{
	private ViewPager mViewPager;
	private TextView every_Earnings,pro_Earnings;
	private Resources resources;
	private ImageView iv_bottom_line;
	private Fragment XinYongKa, YinHangKa;
	private ArrayList<Fragment> listFrag=null;
	private ArrayList<TextView> listText=null;
	private ImageButton titlebar_back;
	/**
	 * first and second are the indicator's x offsets in pixels, filled in by initWidth.
	 * currPosition is the last selected page and starts at 0, which matches the ViewPager's first
	 * page.
	 */
	private int first=0,second=0,currPosition = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.carmode);
		init();
		// Runs after init because it reads iv_bottom_line, which init looks up.
		initWidth();
	}

	private void init(){
		mViewPager=(ViewPager) findViewById(R.id.cViewPager);
		every_Earnings=(TextView) findViewById(R.id.every_Earnings);
		pro_Earnings=(TextView) findViewById(R.id.pro_Earnings);
		iv_bottom_line=(ImageView) findViewById(R.id.iv_bottom_line);
		titlebar_back=(ImageButton) findViewById(R.id.include_back_titlebar);
		
		listText = new ArrayList<TextView>();
		listText.add(every_Earnings);
		listText.add(pro_Earnings);
		
		every_Earnings.setOnClickListener(this);
		pro_Earnings.setOnClickListener(this);
		
		// The page order is fixed here: index 0 is YinHangKa and index 1 is XinYongKa. onClick
		// maps every_Earnings to 0 and pro_Earnings to 1.
		listFrag=new ArrayList<Fragment>();
		YinHangKa = new YinHangKaFragment();
        XinYongKa = new XinYongKaFragment();
        listFrag.add(YinHangKa);
        listFrag.add(XinYongKa);
        FragmentManager fm =getSupportFragmentManager();
        mViewPager.setAdapter(new MyAdapter(fm));
        mViewPager.setOnPageChangeListener( new MyViewPagerChangedListener());  
        titlebar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	class MyViewPagerChangedListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			Log.d("onchanged", "onchanged "+arg0);
			
			TranslateAnimation ta = null;

			switch (arg0) {
			case 0:
				if (currPosition == 1) {
					ta = new TranslateAnimation(first, 0, 0, 0);
				}
				if (currPosition == 2) {
					ta = new TranslateAnimation(second, 0, 0, 0);
				}
				break;
			case 1:
				if (currPosition == 0) {
					ta = new TranslateAnimation(0, first, 0, 0);
				}
				if (currPosition == 2) {
					ta = new TranslateAnimation(second, first, 0, 0);
				}
				break;

			default:
				break;
			}

			// currPosition is updated before the animation starts, so the next selection animates
			// from this page's offset.
			currPosition = arg0;
			ta.setDuration(300);
			// fillAfter keeps the line at its end offset once the 300 ms animation finishes.
			// Without it the line would jump back to its layout position.
			ta.setFillAfter(true);
			iv_bottom_line.startAnimation(ta);

		}
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.every_Earnings:
			mViewPager.setCurrentItem(0, true);
			break;

		case R.id.pro_Earnings:
			mViewPager.setCurrentItem(1, true);
			break;
		default:
			break;

		}
	}

	/**
	 * Serves fragments straight from listFrag by position, so the page count follows listFrag's
	 * size, which is two.
	 */
	class MyAdapter extends FragmentPagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int postion) {
			return listFrag.get(postion);
		}

		@Override
		public int getCount() {
			return listFrag.size();
		}
		
	}

	/**
	 * lineWidth is only logged. first is half the screen width and second is the full width. For
	 * example, a 720-pixel screen gives first = 360 and second = 720.
	 */
	private void initWidth() {
		int lineWidth = iv_bottom_line.getLayoutParams().width;
		Log.d("lineWidth ", new StringBuilder().append(lineWidth).toString());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		resources = getResources();
		// offsets of the bottom indicator line for each tab
		first = screenW/2;
		second = first*2;
	}

}
