/*
 * Shows the find screen with two entries, nearby people and the sports circle. Each entry opens
 * FindActivity with a different "params_find" extra. findViewById wires the clicks and reads the
 * current account's photo URL, splitting it by "/" so that onClick can check the last segment. An
 * entry is refused with a toast while the URL is empty or its file name is headerimg.jpg. Each
 * resume refreshes the unread label from HuanXinHelper and starts MobclickAgent page timing, which
 * onPause ends.
 */
package com.zenredor.sport.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.dynamic.FindActivity;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class FindFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Filled by newInstance and never reset here, so one fragment object serves the whole process
	 * once it is created.
	 */
	private static FindFragment mInstance;
	private String photoUrl;
	private String [] photo;

	@Bind(R.id.rl_dongyouquan)
	RelativeLayout mLayoutDYQ;
	@Bind(R.id.action_back)
	ImageView mBack;
	@Bind(R.id.action_more)
	ImageView actionMore;
	@Bind(R.id.nav_title)	
	TextView mTitle;
	@Bind(R.id.rl_nearby)
	RelativeLayout mLayoutNearBy;
	@Bind(R.id.un_read_label)
	TextView unReadLabel;

	/**
	 * Every call after the first returns the cached fragment, not a fresh one, so any state in its
	 * fields carries over between uses.
	 */
	public static FindFragment newInstance() {
		if (mInstance == null) {
			mInstance = new FindFragment();
		}
		return mInstance;
	}

	public FindFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_found, null);
		// Fills the @Bind fields from this view; they stay set until onDestroyView unbinds them.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void findViewById(View view) {
		// INVISIBLE hides the add button but keeps its layout space, so the title position does
		// not shift.
		actionMore.setVisibility(View.INVISIBLE);
		actionMore.setImageResource(R.drawable.icon_add);
		mTitle.setText(getString(R.string.app_find));
		mBack.setOnClickListener(this);
		mLayoutDYQ.setOnClickListener(this);
		mLayoutNearBy.setOnClickListener(this);
		String account = PreferenceUtil.getCurrentAccount(getActivity());
		photoUrl = PreferenceUtil.getPhotoUrl(mContext,account);
		// Example: a URL ending in "/img/headerimg.jpg" splits so that the last element is
		// "headerimg.jpg", which onClick treats as having no custom photo.
		photo = photoUrl.split("/");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
	
	public void updateUnReadLabel(){
        // Any count above zero is shown as its number. Zero hides the label with INVISIBLE, which
        // still reserves its space.
        long count = HuanXinHelper.getInstance().getUnreadDynamicCountTotal();
        if(count > 0){
        	unReadLabel.setVisibility(View.VISIBLE);
        	unReadLabel.setText(String.valueOf(count));
        }else{
        	unReadLabel.setVisibility(View.INVISIBLE);
        }
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			getActivity().finish();
			break;
		case R.id.rl_nearby:
			Logger.e("rl_nearby","photoUrl："+photoUrl);
			// Uses the URL captured when the view was built, so a photo set later only counts
			// after the view is recreated.
			if(TextUtils.isEmpty(photoUrl)||photo[photo.length - 1].equals("headerimg.jpg")){
				ToastUtil.show(mContext, "请您设置头像后使用附近人功能");
				return;
			}
			Intent intent=new Intent(mContext,FindActivity.class);
			intent.putExtra("params_find", "nearBy");
			startActivity(intent);
			break;
		case R.id.rl_dongyouquan:
			Logger.e("rl_dongyouquan","photoUrl："+photoUrl);
			if(TextUtils.isEmpty(photoUrl)||photo[photo.length - 1].equals("headerimg.jpg")){
				ToastUtil.show(mContext, "请您设置头像后使用运动圈功能");
				return;
			}
			Intent intentQuan=new Intent(getActivity(),FindActivity.class);
			intentQuan.putExtra("params_find", "dongyouquan");
			startActivity(intentQuan);
			break;


		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this fragment as the host's mFragment on every resume, before the label is
		// refreshed.
		mContext.mFragment = this;
		updateUnReadLabel();
		// Paired with onPageEnd in onPause, so the page is timed only while it is in the
		// foreground.
		MobclickAgent.onPageStart(FindFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(FindFragment.class.getName());
	}

}
