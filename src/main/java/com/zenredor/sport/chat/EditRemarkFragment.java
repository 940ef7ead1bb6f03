/*
 * Shows a friend's remark menu with four editable rows and a back button, and turns taps into URI
 * actions for the host. The views are bound in inflaterView, click handlers are attached in
 * findViewById, and onClick maps the clicked id to a route string passed to mListener. The
 * fragment itself edits nothing.
 */
package com.zenredor.sport.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.framework.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class EditRemarkFragment extends BaseFragment implements View.OnClickListener {

	@Bind(R.id.back)
	ImageView mBack;

	@Bind(R.id.top_title_xt)
	TextView mNavTitle;

	/*名字*/
	@Bind(R.id.rl_remark_name)
	RelativeLayout mLayoutRemarkName;

	@Bind(R.id.remark_name)
	TextView mRemarkName;
	
	
	/*一句话*/
	@Bind(R.id.rl_remark_one_word)
	RelativeLayout mLayoutRemarkOneWrod;
	
	
	/*碰面记录*/
	@Bind(R.id.rl_remark_meet_infos)
	RelativeLayout mLayoutRemarkEncounterRecords;
	
	@Bind(R.id.remark_meet_infos)
	TextView mRemarkEncounterRecords;
	
	
	/*电话*/
	@Bind(R.id.rl_remark_telphone)
	RelativeLayout mLayoutRemarkTelphone;
	
	@Bind(R.id.remark_telphone)
	TextView mRemarkTelphone;

	
	public static EditRemarkFragment getInstance(Bundle bundle){
		EditRemarkFragment mInstance = new EditRemarkFragment();
		mInstance.setArguments(bundle);
		return mInstance;
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater) {
		// Inflates without a parent and binds the annotated fields. findViewById relies on this
		// binding, because the fields it uses would still be null without it.
		View view = inflater.inflate(R.layout.fragment_more_modify_remark, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void findViewById(View view) {
		mBack.setOnClickListener(this);
		mLayoutRemarkName.setOnClickListener(this);
		mLayoutRemarkOneWrod.setOnClickListener(this);
		mLayoutRemarkEncounterRecords.setOnClickListener(this);
		mLayoutRemarkTelphone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button and the four row layouts carry this listener, so the default branch
		// is reached only for other ids. Each row sends its own route string; for example, a tap
		// on rl_remark_name sends remark_name.
		switch (v.getId()) {
		case R.id.back:
			mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			break;

		case R.id.rl_remark_name:
			mListener.onActionListener(Uri.parse("remark_name"));
			break;
			
		case R.id.rl_remark_one_word:
			mListener.onActionListener(Uri.parse("remark_one_word"));
			break;
			
		case R.id.rl_remark_meet_infos:
			mListener.onActionListener(Uri.parse("remark_meet_info"));
			break;
			
		case R.id.rl_remark_telphone:
			mListener.onActionListener(Uri.parse("remark_telphone"));
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Timing starts here and ends in onPause under the same page name, so each visible period
		// counts as one page session.
		MobclickAgent.onPageStart(ChatFragment.class.getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ChatFragment.class.getName());
	}

}
