/*
 * Generic two-button dialog with an optional title, body text and confirm-button label; it reports
 * cancel or confirm through the BaseDialog listeners. One instance lives in a static field. The
 * context-only getInstance reuses it and keeps the earlier title, content and label, while the
 * overloads with a title, or a title and content, replace it with a fresh object. Callers set any
 * text and then call showDialog, and each button dismisses through DialogUtil before notifying its
 * listener.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredor.sport.R;

public class DialogCommon extends BaseDialog implements View.OnClickListener {

	private static DialogCommon mInstance;
	private static Context mContext;
	private EditText mEditText;
	private String mTitle;
	private String content;
	private String postiveButton;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmTitle() {
		return mTitle;
	}

	/**
	 * The reused instance keeps the button label and listeners from its previous use.
	 */
	public static DialogCommon getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DialogCommon();
		}
		mContext = context;

		return mInstance;
	}

	public static DialogCommon getInstance(Context context, String title) {
		mInstance = new DialogCommon();
		mInstance.setmTitle(title);
		mContext = context;
		return mInstance;
	}
	
	public void setPostiveButton(String button) {
		this.postiveButton = button;
	}

	public static DialogCommon getInstance(Context context, String title,
			String content) {
		mInstance = new DialogCommon();
		mInstance.setmTitle(title);
		mInstance.setContent(content);
		mContext = context;
		return mInstance;
	}

	public void showDialog() {

		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_common, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.dialog_title);
		TextView mBtnConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		// The title is applied only when non-empty, the content whenever it is non-null (so ""
		// clears the layout text), and the button label only when non-empty.
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setText(mTitle);
		}
		TextView dialogContent = (TextView) view
				.findViewById(R.id.dialog_content);
		if (content != null) {
			dialogContent.setText(content);
		}
		if(!TextUtils.isEmpty(postiveButton)){
			mBtnConfirm.setText(postiveButton);
		}
		DialogUtil.getInstance()
				.displayDialog(mContext, view, Gravity.CENTER);
		// 为取消按钮绑定事件
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		// 为确定按钮绑定事件
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
		mEditText = (EditText) view.findViewById(R.id.group_name);
	}

	@Override
	public void onClick(View v) {
		// Both branches dismiss first, so a listener that opens another dialog through DialogUtil
		// runs after this one is closed.
		switch (v.getId()) {
		case R.id.tv_cancel:
			DialogUtil.getInstance().dismissDialog();
			if (mNegativeListener != null) {
				mNegativeListener.onNegativeClickListener(v);
			}
			
			break;
		case R.id.tv_confirm:
			DialogUtil.getInstance().dismissDialog();
			if (mPositiveListener != null) {
				// The positive listener always receives "" as its text, since this dialog collects
				// no input.
				mPositiveListener.onPositiveClickListener(v,"");
			}
			break;
		default:
			break;
		}

	}

}
