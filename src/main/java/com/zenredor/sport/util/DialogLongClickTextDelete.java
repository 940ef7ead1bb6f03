/*
 * Shows a centred popup with a single delete action for a long-pressed comment and notifies a
 * listener when it is tapped. getInstance reuses one static instance and overwrites its Context on
 * each call, and showDialog uses that Context to inflate, display through DialogUtil and size the
 * window to three quarters of the display width.
 */
package com.zenredor.sport.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zenredor.sport.R;

/**
 * 兴趣圈列表评论长按删除类
 */
public class DialogLongClickTextDelete implements View.OnClickListener {
    private static DialogLongClickTextDelete mInstance;
    private static Context mContext;
    private OnTextDeleteLongClickListener mOnTextDeleteLongClickListener;

    public static DialogLongClickTextDelete getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DialogLongClickTextDelete();
        }
        mContext = context;
        return mInstance;
    }
    public void showDialog() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.dialog_longclicktext_delete, null);
        DialogUtil.getInstance().displayDialog(mContext,view, Gravity.CENTER);
        Dialog mDialog = DialogUtil.getInstance().getDialog();
        mDialog.getWindow();
        WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Integer math truncates before scaling, e.g. 720 / 4 = 180, times 3 = 540.
        mParams.width = display.getWidth() / 4 * 3;
        mDialog.getWindow().setAttributes(mParams);
        // Only the delete view is wired here, so onClick receives no other id from this layout.
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
    }
    public void dismiss() {
        DialogUtil.getInstance().dismissDialog();
    }

    public interface OnTextDeleteLongClickListener {
        void onTextDeleteLongClickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // The dialog closes even when no listener is set; the callback runs after it has
                // closed.
                DialogUtil.getInstance().dismissDialog();
                if(mOnTextDeleteLongClickListener != null) {
                    mOnTextDeleteLongClickListener.onTextDeleteLongClickListener();
                }
                break;
            default:
                break;
        }
    }

    public void setOnTextDeleteLongClickListener(OnTextDeleteLongClickListener mOnTextDeleteLongClickListener) {
        this.mOnTextDeleteLongClickListener = mOnTextDeleteLongClickListener;
    }
}
