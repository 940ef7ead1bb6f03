/*
 * Builds one image page without a layout file. It creates an ImageView, loads it with Glide from
 * the fragment arguments, and finishes the hosting activity when the image is tapped.
 */
package com.easemob.easeui.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 查看大图的一页：参数里有本地图片的uri就显示它，否则按remotepath加载；点一下关闭页面
 */
public class BigImageFragment2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bundle args = getArguments();
		// With no arguments the view stays empty but can still be tapped to close.
		if (args != null) {
			Uri uri = args.getParcelable("uri");
			// A local uri takes priority, and remotepath is read only when the uri is absent; if
			// neither is set, nothing is loaded.
			if (uri != null) {
				Glide.with(this).load(uri).into(image);
			} else if (args.getString("remotepath") != null) {
				Glide.with(this).load(args.getString("remotepath")).into(image);
			}
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return image;
	}
}
