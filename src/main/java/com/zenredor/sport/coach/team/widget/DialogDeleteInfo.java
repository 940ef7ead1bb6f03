/*
 * Shows a centered confirmation dialog and, on confirm, routes to one of three callbacks chosen by
 * the whichOne code given at show time. One shared instance is reused. Each getInstance call swaps
 * in a new static context. Each show stores whichOne, plus the report id and position in the
 * longer form, in fields that onClick reads later. Display and dismissal go through DialogUtil.
 * Confirm does not dismiss the dialog; that is left to the callback or to dismiss.
 */
package com.zenredor.sport.coach.team.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.util.DialogUtil;

public class DialogDeleteInfo implements View.OnClickListener {
	private static DialogDeleteInfo mInstance;
	private static Context mContext;
	private TextView tv_confirm;
	private TextView tv_info;
	private String reportId;
	private int position;
	private OnDeleteInfoClickListener mOnDeleteInfoClickListener;
	private OnTeamButtonClickListener mOnTeamButtonClickListener;
	private OnPublishPictureClickListener mOnPublishPictureClickListener;

	private DialogDeleteInfo() {
	}

	public static DialogDeleteInfo getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DialogDeleteInfo();
		}
		mContext = context;
		return mInstance;
	}

	/**
	 * Routing code: 0 or 1 go to the delete listener, 2 to 5 go to the team-button listener, and
	 * any other value, for example -1, goes to the picture listener.
	 */
	private int whichOne;

	/**
	 * 弹出删除框---没有传入reportId
	 * @Method: showDialog
	 * @param info	消息描述
	 * @param whichOne	哪个标记
	 */
	@SuppressLint("InflateParams")
	public void showDialog(String info,int whichOne) {
		// This form does not touch reportId and position, so they keep whatever a previous call
		// set, or null and 0 if none did.
		this.whichOne = whichOne;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_deleteinfo_teamdetail, null);
		DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);

		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		tv_info = (TextView) view.findViewById(R.id.tv_info);

		tv_info.setText(info);
	}
	
	/**
	 * 弹出删除框---传入reportId
	 * @Method: showDialog
	 * @param info
	 * @param reportId举报ID
	 * @param whichOne标记
	 */
	@SuppressLint("InflateParams")
	public void showDialog(String info,String reportId,int position,int whichOne) {
		this.reportId = reportId;
		this.position = position;
		this.whichOne = whichOne;
		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_deleteinfo_teamdetail, null);
		DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);

		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		tv_info = (TextView) view.findViewById(R.id.tv_info);

		tv_info.setText(info);
	}
	
	public void dismiss(){
		DialogUtil.getInstance().dismissDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			DialogUtil.getInstance().dismissDialog();
			break;
		case R.id.tv_confirm:
			// For example, whichOne 3 calls onTeamButtonClickListener(tv_confirm, 3). If the
			// listener for the chosen branch is missing, confirm does nothing.
			if(whichOne == 0 || whichOne == 1){
				//删除..
				if(mOnDeleteInfoClickListener!=null){
					// Hands over the confirm button together with the values stored by the last
					// showDialog.
					mOnDeleteInfoClickListener.onDeleteInfoClickListener(tv_confirm, reportId, position, whichOne);
				}
			}else if(whichOne == 2 || whichOne == 3 || whichOne == 4 || whichOne == 5){
				if(mOnTeamButtonClickListener!=null){
					mOnTeamButtonClickListener.onTeamButtonClickListener(tv_confirm, whichOne);
				}
			}else{
				/**
				 * 删除单张照片
				 */
				if(mOnPublishPictureClickListener!=null){
					mOnPublishPictureClickListener.onPublishPictureClickListener();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each setter replaces any earlier listener. The shared instance keeps it across shows, so a
	 * listener set by one screen stays until another screen replaces it.
	 */
	public void setOnDeleteInfoClickListener(OnDeleteInfoClickListener mOnDeleteReportClickListener) {
		this.mOnDeleteInfoClickListener = mOnDeleteReportClickListener;
	}

	public interface OnDeleteInfoClickListener {
		void onDeleteInfoClickListener(TextView view, String reportId,int position,int whichOne);

	}

	public void setOnTeamButtonClickListener(OnTeamButtonClickListener mOnTeamButtonClickListener) {
		this.mOnTeamButtonClickListener = mOnTeamButtonClickListener;
	}

	public interface OnTeamButtonClickListener {
		void onTeamButtonClickListener(TextView tv_confirm,int whichOne);
		
	}
	
	public void setOnPublishPictureClickListener(OnPublishPictureClickListener mOnPublishPictureClickListener) {
		this.mOnPublishPictureClickListener = mOnPublishPictureClickListener;
	}

	public interface OnPublishPictureClickListener {
		void onPublishPictureClickListener();
		
	}
	
}
