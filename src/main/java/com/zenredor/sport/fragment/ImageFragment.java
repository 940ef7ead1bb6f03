/*
 * Inflates R.layout.fragment_image and binds nothing, because onBindData and onBindListener are
 * empty, so the screen is just the static layout.
 */
package com.zenredor.sport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltalia.frame.BindFragment;
import com.zenredor.sport.R;

public class ImageFragment extends BindFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setContentView(inflater, R.layout.fragment_image, container);
	}

	@Override
	public void onBindData() {
	}

	@Override
	public void onBindListener() {
	}
}
