/*
 * Gives new-style fragments a way to show and dismiss the progress dialog that the host activity
 * owns, by casting getActivity() to BaseActivity.
 */
package com.zenredor.sport.fragmentnew;

import android.support.v4.app.Fragment;

import com.zenredor.sport.BaseActivity;

/**
 * 新版页面的 Fragment 基类：进度框由宿主 BaseActivity 显示
 */
public class BaseFragment extends Fragment {

	/**
	 * Requires the fragment to be attached to a host that is a BaseActivity.
	 */
	public void showProgressDialog(String tip, boolean isCancelable) {
		((BaseActivity) getActivity()).showProgressDialog(tip, isCancelable);
	}

	public void dissmissProgressDialog() {
		// A detached fragment has no host, so the dismiss is skipped and the call can come from a
		// callback that runs after detach.
		if (getActivity() != null) {
			((BaseActivity) getActivity()).dissmissProgressDialog();
		}
	}
}
