/*
 * Confirmation dialog built from the dialog_bottom layout, with a title, content, and cancel and
 * confirm buttons. It keeps its own Dialog handle and registers itself as that dialog's dismiss
 * listener, so a close that does not come from a button is reported to the negative listener with
 * a null view. isButtonClicked records that a button was used, and onDismiss checks it to skip a
 * second negative callback. Every getInstance call builds a new object, so the flag starts false
 * for each one, while the context is static and shared by all instances.
 */
package com.zenredor.sport.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredor.sport.R;

/**
 * 辅弹框
 * 
 * @ClassName:DialogConfirm
 */
public class DialogConfirm extends BaseDialog implements View.OnClickListener,DialogInterface.OnDismissListener {

	private static DialogConfirm mInstance;
	private Dialog mDialog;
	private static Context mContext;
	private EditText mEditText;
	private String mTitle;
	private String mContent;
	/**
	 * Set to true by either button before the dialog is dismissed; onDismiss reads it to tell a
	 * button close from any other close.
	 */
	private boolean isButtonClicked = false;

	public DialogConfirm(Context context){
		mContext = context;
	}
	
	public DialogConfirm(Context context, String title) {
		mContext = context;
		this.mTitle = title;
	}
	
	public DialogConfirm(Context context, String title, String content) {
		mContext = context;
		this.mTitle = title;
		this.mContent = content;
	}
	
	public boolean isButtonClicked() {
		return isButtonClicked;
	}

	/**
	 * Each overload builds a new instance, so title, content and flag never leak from an earlier
	 * dialog.
	 */
	public static DialogConfirm getInstance(Context context) {
		mInstance = new DialogConfirm(context);
		mContext = context;
		return mInstance;
	}

	public static DialogConfirm getInstance(Context context, String title) {
		mInstance = new DialogConfirm(context, title);
		return mInstance;
	}
	
	public static DialogConfirm getInstance(Context context, String title, String content) {
		mInstance = new DialogConfirm(context, title, content);
		return mInstance;
	}
	

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public void setTitleVisiable(boolean visiable){
	}
	
	public void showDialog() {
		//为确定dialog初创建layout布局
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bottom, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.dialog_title);
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setText(mTitle);
		}
		TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
		if(mContent != null){
			dialogContent.setText(mContent);
		}
		// mDialog is assigned here and used by onClick, so a showDialog variant must run before
		// any click.
		mDialog = DialogUtil.getInstance()
				.displayDialog(mContext, view, Gravity.CENTER);
		// 为取消按钮绑定事件
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		// 为确定按钮绑定事件
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
		mDialog.setOnDismissListener(this);
	}
	
	/**
	 * Works like showDialog, except that with hastitle false the title view is hidden even when a
	 * title was set.
	 */
	public void showDialog(boolean hastitle) {
		//为确定dialog初创建layout布局
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bottom, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.dialog_title);
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setText(mTitle);
		}
		if(!hastitle) {
			mTvTitle.setVisibility(View.GONE);
		}
		TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
		if(mContent != null){
			dialogContent.setText(mContent);
		}
		mDialog = DialogUtil.getInstance()
				.displayDialog(mContext, view, Gravity.CENTER);
		// 为取消按钮绑定事件
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		// 为确定按钮绑定事件
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
		mDialog.setOnDismissListener(this);
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			isButtonClicked = true;
			if (mNegativeListener != null) {
				mNegativeListener.onNegativeClickListener(v);
			}
			// Dismissing triggers onDismiss, which finds the flag already true and skips a repeat
			// negative callback.
			mDialog.dismiss();
			break;
		case R.id.tv_confirm:
			isButtonClicked = true;
			if (mPositiveListener != null) {
				mPositiveListener.onPositiveClickListener(v,"");
			}
			// Confirm closes its own dialog handle and also asks DialogUtil to dismiss the dialog
			// it tracks.
			mDialog.dismiss();
			DialogUtil.getInstance().dismissDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Example: the dialog closes without a button press, so the flag is still false and the
		// negative listener gets null; listeners must accept a null view.
		if(!isButtonClicked) {
			isButtonClicked = false;
			if (mNegativeListener != null) {
				mNegativeListener.onNegativeClickListener(null);
			}
			
		}
	}

}
