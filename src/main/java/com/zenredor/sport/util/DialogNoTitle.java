/*
 * Shows a centred confirm/cancel dialog that can display a title while hiding its content text,
 * and forwards button taps to the positive and negative listeners inherited from BaseDialog. The
 * getInstance overloads share one static instance, and the title is static too, so it stays set
 * across calls until another overload replaces it; getInstance(Context) alone keeps the previous
 * title.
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

/**
 * Dialog无标题的
 */
public class DialogNoTitle extends BaseDialog implements View.OnClickListener {
	private static DialogNoTitle mInstance;
	private static Context mContext;
	private static String mTitle;
	private EditText mEditText;

	public static DialogNoTitle getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DialogNoTitle();
		}
		mContext = context;
		return mInstance;
	}
	
	/**
     * 只有标题的dialog
     */
    public static DialogNoTitle getInstance(Context context,String title) {
        if (mInstance == null) {
            mInstance = new DialogNoTitle();
        }
        mTitle = title;
        mContext = context;
        return mInstance;
    }
    
    /**
     * 内容参数不会显示，只使用标题
     */
    public static DialogNoTitle getInstance(Context context,String title,String content) {
        if (mInstance == null) {
            mInstance = new DialogNoTitle();
        }
        mTitle = title;
        mContext = context;
        return mInstance;
    }

	public void showDialog() {
		View view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_common,null);
		TextView mTvTitle = (TextView) view.findViewById(R.id.dialog_title);
		// With an empty or null title the layout's own title text is left unchanged.
		if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
		TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
		// GONE removes the content view from layout as well as hiding it, so the dialog holds only
		// the title and buttons.
		dialogContent.setVisibility(View.GONE);
		DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
		mEditText = (EditText) view.findViewById(R.id.group_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			DialogUtil.getInstance().dismissDialog();
			if (mNegativeListener != null) {
                mNegativeListener.onNegativeClickListener(v);
            }
			break;
		case R.id.tv_confirm:
			// Confirm closes the dialog only when a positive listener is set; the listener then
			// gets the tapped view and an empty string.
			if (mPositiveListener != null) {
			    DialogUtil.getInstance().dismissDialog();
				mPositiveListener.onPositiveClickListener(v, "");
			}
			break;
		default:
			break;
		}
	}
}
