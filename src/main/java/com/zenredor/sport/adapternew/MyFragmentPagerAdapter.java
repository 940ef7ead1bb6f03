/*
 * Pager adapter over a list of fragments that can be replaced at run time. Every page is reported
 * as changed on each notify, so the pager rebuilds its pages.
 */
package com.zenredor.sport.adapternew;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每页一个 Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private FragmentManager fm;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		if (fragments != null) {
			this.fragments = fragments;
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-create every page on notify instead of
		// keeping the current ones.
		return POSITION_NONE;
	}

	/**
	 * 换一组 Fragment：旧的（不在新列表里的）先从 FragmentManager 移除，再刷新
	 */
	public void setFragments(List<Fragment> fragments) {
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		if (this.fragments != fragments) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : this.fragments) {
				if (!fragments.contains(f) && f.isAdded()) {
					ft.remove(f);
				}
			}
			ft.commitAllowingStateLoss();
			// FragmentPagerAdapter looks up fragments it has already added by tag. The removals
			// therefore run now, before the notify; otherwise the old fragments would be found and
			// reattached instead of the new ones.
			fm.executePendingTransactions();
			this.fragments = fragments;
		}
		notifyDataSetChanged();
	}
}
