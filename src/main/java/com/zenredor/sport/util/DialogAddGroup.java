/*
 * Shows a centered dialog with a title and a text field for a name, and reports the outcome
 * through the listeners inherited from BaseDialog. Callers get it from getInstance, which builds a
 * new object on each call, optionally call setType, and then call showDialog; onClick then handles
 * cancel and save. The empty-name check applies only when the type is the group type, so for the
 * friend type an empty name is passed on.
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

public class DialogAddGroup extends BaseDialog implements View.OnClickListener {

	private String type;
	
	public void setType(String type) {
		this.type = type;
	}

	private static DialogAddGroup mInstance;
	private Context mContext;
	private EditText mEditText;
	private String mTitle;
	private String mContent;
	
	public static final String DIALOG_TYPE_GOUP = "group";
	public static final String DIALOG_TYPE_FRIEND = "friend";
	
	public DialogAddGroup(Context context){
		this.mContext = context;
	}
	
	public DialogAddGroup(Context context, String title) {
		this.mContext = context;
		this.mTitle = title;
	}

	/**
	 * Always replaces the stored instance with a fresh object, so an earlier title or type does
	 * not carry over.
	 */
	public static DialogAddGroup getInstance(Context context) {
		mInstance = new DialogAddGroup(context);
		return mInstance;
	}

	public static DialogAddGroup getInstance(Context context, String title) {
		mInstance = new DialogAddGroup(context, title);
		return mInstance;
	}
	
	public void showDialog() {
		//为确定dialog初创建layout布局
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_group, null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.dialog_title);
		// With an empty or null title, the layout's own title text stays.
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setText(mTitle);
		}
		DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);
		// 为取消按钮绑定事件
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		// 为确定按钮绑定事件
		view.findViewById(R.id.tv_save).setOnClickListener(this);
		// The field is captured after the dialog is displayed, and onClick reads it, so showDialog
		// must run before any click.
		mEditText = (EditText) view.findViewById(R.id.group_name);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			if (mNegativeListener != null) {
				mNegativeListener.onNegativeClickListener(v);
			}
			DialogUtil.getInstance().dismissDialog();
			break;
		case R.id.tv_save:
			String groupName = mEditText.getText().toString().trim();
			//公群和好友分组验证分开处理
			if(TextUtils.isEmpty(groupName) && type.equals(DIALOG_TYPE_GOUP)){
				DialogUtil.showToast(mContext, R.string.error_empty_group);
				return;
			}
			// Without a positive listener, save neither dismisses the dialog nor reports anything.
			if (mPositiveListener != null) {
				DialogUtil.getInstance().dismissDialog();
				mPositiveListener.onPositiveClickListener(v, groupName.trim());
			}
			break;
		default:
			break;
		}

	}
	
}
