/*
 * Shows a centered dialog where the user types a category name, and hands the trimmed, non-empty
 * name to a registered callback. One shared instance is reused. Each getInstance call replaces the
 * static context, so showDialog inflates with whichever context was passed last. DialogUtil owns
 * the dialog and both displays and dismisses it, so this class only wires the cancel and save
 * buttons. Save leaves the dialog open: the callback receives the name and the save button, and
 * dismiss is exposed for closing afterwards.
 */
package com.zenredor.sport.coach.team.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.util.DialogUtil;

public class DialogCreateCategory  implements View.OnClickListener{

	private EditText et_category;
	private static DialogCreateCategory mInstance;
	private static Context mContext;
	private OnCreateClickListener mOnCreateClickListener;
	private TextView tv_save;

	public static DialogCreateCategory getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DialogCreateCategory();
		}
		mContext = context;
		return mInstance;
	}

	/**
	 * 创建类目dialog
	 * @Method: showDialog
	 */
	@SuppressLint("InflateParams")
	public void showDialog() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_createcategory_teamdetail, null);
		DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);
		Dialog mDialog = DialogUtil.getInstance().getDialog();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		WindowManager vm = (WindowManager) mContext
		.getSystemService(Context.WINDOW_SERVICE);

		// These fields are reassigned on each show, so onClick always reads the views of the most
		// recent dialog.
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		tv_save = (TextView) view.findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);

		et_category = (EditText) view.findViewById(R.id.et_category);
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
		case R.id.tv_save:
			
			// Whitespace-only input trims to empty and is rejected with a toast, and the dialog
			// stays open.
			String name = et_category.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				String info = "类目名称不能为空";
				ToastUtil.show(mContext, info);
				return;
			}
			
			// With no listener set, save does nothing.
			if(mOnCreateClickListener!=null){
				mOnCreateClickListener.onCreateClickListener(name,tv_save);
			}
			break;

		default:
			break;
		}
	}
	
	
	
	
	public void setOnCreateClickListener(OnCreateClickListener mOnCreateClickListener){
		
		this.mOnCreateClickListener = mOnCreateClickListener;
	}
	public interface OnCreateClickListener {
		void onCreateClickListener(String sportName,TextView view);
	}
}
