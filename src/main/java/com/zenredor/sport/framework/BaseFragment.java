/*
 * Base for fragments that keep one root view across view recreation. onCreateView inflates and
 * binds it once through the two abstract hooks, then detaches it from any old parent before
 * returning it, and onDestroyView drops it. onAttach requires the host to be a BaseActivity
 * implementing OnActionListener. Child fragments are swapped into frame_container with back-stack
 * entries, and popCurFragment pops one or finishes the activity.
 */
package com.zenredor.sport.framework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
	public static BaseActivity mContext;
	public View rootView;
	protected boolean isVisiable;
	public String userID = "";
	public OnActionListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Static, so it points to the activity most recently attached to any BaseFragment
		// instance.
		mContext = (BaseActivity) activity;
		try {
			mListener = (OnActionListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString() + " must implement OnActionListener");
		}
	}

	/**
	 * 当不是隐藏时为可见
	 * 
	 * @param hidden
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Updated only on hide/show changes, so it keeps its default false until the first such
		// change.
		isVisiable = !hidden;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflaterView(inflater);
			findViewById(rootView);
		}
		if (rootView != null) {
			// A view can have only one parent, so the cached view is removed from its previous
			// container before being returned for reuse.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	protected abstract View inflaterView(LayoutInflater inflater);

	protected abstract void findViewById(View view);

	/**
	 * 设置title
	 * 
	 * @param view
	 * @param title String
	 */
	public void setTitle(View view, String title) {
		TextView mTitle = (TextView) view.findViewById(R.id.nav_title);
		if (mTitle != null)
			mTitle.setText(title);
	}

	protected void switchFragment(Fragment fragment) {

		FragmentManager fm = getChildFragmentManager();
		// Each switch is named by the fragment's class for the back stack; committing with state
		// loss allows it after state has been saved.
		fm.beginTransaction().replace(R.id.frame_container, fragment)
				.addToBackStack(fragment.getClass().getName())
				.commitAllowingStateLoss();

	}

	/**
	 * 弹出当前的Fragment，没有可弹出的则关闭Activity
	 */
	public void popCurFragment() {

		int count = getChildFragmentManager().getBackStackEntryCount();
		if (count > 0) {
			getChildFragmentManager().popBackStack();
		} else {
			Activity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}

		}
	}

	// 通过反射重置子FragmentManager
	@Override
	public void onDestroyView() {
		rootView = null;

		try {
			// Clears the support Fragment's private child manager field by reflection; a missing
			// field or denied access becomes a RuntimeException, and then the super call never
			// runs.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
