/*
 * Offers two report choices for a group: its info or its messages. The chosen report is sent
 * through ReportService with the user's ddhid and the group id from the arguments. Both report
 * calls share one success listener that asks the host to go back, so the screen closes only after
 * a report succeeds.
 */
package com.zenredor.sport.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.service.ReportService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;

/**
 * 举报群：群资料违规或群消息违规，举报成功后返回
 */
public class ReportGroupFragment extends BaseFragment implements View.OnClickListener {
	public static final String PARAM_GROUP_ID = "group_id";
	private String groupId;

	/**
	 * The group id goes into the arguments bundle under PARAM_GROUP_ID, where inflaterView reads
	 * it back.
	 */
	public static ReportGroupFragment getInstance(String groupId) {
		ReportGroupFragment frag = new ReportGroupFragment();
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_GROUP_ID, groupId);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater) {
		groupId = getArguments().getString(PARAM_GROUP_ID);
		return inflater.inflate(R.layout.fragment_report_group, null);
	}

	@Override
	protected void findViewById(View view) {
		ImageView back = (ImageView) view.findViewById(R.id.action_back);
		back.setImageResource(R.drawable.icon_back_black);
		back.setOnClickListener(this);
		view.findViewById(R.id.tv_report_group_info).setOnClickListener(this);
		view.findViewById(R.id.tv_report_group_message).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 举报成功（提示由 ReportService 给出）后返回群设置
		OnRequestSuccessListener back = new OnRequestSuccessListener() {
			@Override
			public void onRequestSuccess(Object obj) {
				mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			}
		};
		// The back arrow returns at once without any request; clicks from other views are ignored.
		switch (v.getId()) {
		case R.id.action_back:
			mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			break;
		case R.id.tv_report_group_info:
			ReportService.getInstance(getActivity()).reportGroupInfos(BaseActivity.ddhid, groupId, back);
			break;
		case R.id.tv_report_group_message:
			ReportService.getInstance(getActivity()).reportGroupMessage(BaseActivity.ddhid, groupId, back);
			break;
		default:
			break;
		}
	}
}
