/*
 * Keeps a tab indicator image and a horizontal tab strip in step with a ViewPager. It moves the
 * image with fill-after TranslateAnimations lasting zero or one millisecond, which act as instant
 * repositions. Page n maps to slot n-1, and the indicator's x is slot times item_width.
 * beginPosition and endPosition carry the last drawn x between callbacks, and isEnd stops drag
 * tracking once the pager settles.
 */
package com.zenredor.sport.coach.team.widget;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyOnPageChangeTeamListener implements ViewPager.OnPageChangeListener {

	private int currentFragmentIndex;
	private int item_width;
	private int beginPosition;
	private int endPosition;
	private boolean isEnd;
	private ImageView mImageView;
	private ViewPager viewPager;
	private HorizontalScrollView mHorizontalScrollView;
	private ArrayList<TextView> textViewList;

	public MyOnPageChangeTeamListener(ImageView mImageView,
			HorizontalScrollView mHorizontalScrollView, int item_width,
			ViewPager viewPager) {
		this.mImageView = mImageView;
		this.mHorizontalScrollView = mHorizontalScrollView;
		this.item_width = item_width;
		this.viewPager = viewPager;
	}

	@Override
	public void onPageSelected(int arg0) {
		// For page 3 with item_width 100, the indicator moves from its last x to 200, and the
		// strip scrolls to 100, one slot left of it.
		Animation anim = new TranslateAnimation(endPosition, (arg0 - 1)
				* item_width, 0, 0);

		beginPosition = (arg0 - 1) * item_width;
		currentFragmentIndex = arg0 - 1;

		if (anim != null) {

			anim.setFillAfter(true);
			anim.setDuration(0);
			mImageView.startAnimation(anim);
			
			mHorizontalScrollView.smoothScrollTo((currentFragmentIndex-1)*item_width, 0);// 控制ScrollView移动到的位置
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		if (!isEnd) {
			// Dragging forward, arg0 is the selected page (slot plus one), so x grows by the
			// fraction dragged. Dragging back, arg0 equals the slot, so x shrinks by the remaining
			// fraction.
			if (currentFragmentIndex == arg0 - 1) {
				endPosition = item_width * currentFragmentIndex
						+ (int) (item_width * arg1);
			}
			if (currentFragmentIndex == arg0) {
				endPosition = item_width * currentFragmentIndex
						- (int) (item_width * (1 - arg1));
			}

			Animation anim;
			anim = new TranslateAnimation(beginPosition, endPosition, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(0);
			mImageView.startAnimation(anim);
			mHorizontalScrollView.invalidate();
			beginPosition = endPosition;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
			isEnd = false;
		} else if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
			isEnd = true;
			// Once settling, the next drag starts from the slot's exact x. When the pager stays on
			// the same slot, the indicator snaps back there.
			beginPosition = currentFragmentIndex * item_width;
			if (viewPager.getCurrentItem() == currentFragmentIndex) {
				mImageView.clearAnimation();
				Animation anim = new TranslateAnimation(endPosition,
						currentFragmentIndex * item_width, 0, 0);
				anim.setFillAfter(true);
				anim.setDuration(1);
				mImageView.startAnimation(anim);
				mHorizontalScrollView.invalidate();
				endPosition = currentFragmentIndex * item_width;
			}

		}
	}

}
