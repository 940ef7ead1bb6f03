/*
 * Shows a bottom sheet offering photo, album and text choices for publishing, plus cancel, and
 * passes the chosen option to a listener as a string. getInstance keeps one static instance and
 * replaces its Context on every call, and showDialog uses that Context to inflate the layout,
 * display it through DialogUtil, stretch the window to the display width and bind all four
 * buttons. Each tap closes the sheet through DialogUtil before any callback runs.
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
 * 发布兴趣圈动态选择弹窗
 */
public class DialogPublishDynamic implements View.OnClickListener {
    /**
     * Reused by every caller, so the listener from the last setOnPublishClickListener call stays
     * attached across later showDialog calls.
     */
    private static DialogPublishDynamic mInstance;
    private OnPublishClickListener mOnPublishClickListener;
    private static Context mContext;

    public static DialogPublishDynamic getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DialogPublishDynamic();
        }
        mContext = context;
        return mInstance;
    }
    
    public void showDialog() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.dialog_publishdynamic, null);
        DialogUtil.getInstance().displayDialog(mContext,view, Gravity.BOTTOM);
        Dialog mDialog = DialogUtil.getInstance().getDialog();
        mDialog.getWindow();
        WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Full width lets the bottom-anchored sheet cover the display edge to edge.
        mParams.width = display.getWidth();
        mDialog.getWindow().setAttributes(mParams);
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_text).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
    public void dismiss() {
       DialogUtil.getInstance().dismissDialog();
    }

    public interface OnPublishClickListener {
        /**
         * result is "拍照", "相册" or "文字"; cancel sends nothing.
         */
        void onPublishClickListener(String result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo:
                DialogUtil.getInstance().dismissDialog();
                if(mOnPublishClickListener != null){
                    // With no listener registered, the tap still closes the sheet and the choice
                    // is dropped.
                    mOnPublishClickListener.onPublishClickListener("拍照");
                }
                break;
            case R.id.tv_album:
                DialogUtil.getInstance().dismissDialog();
                if(mOnPublishClickListener != null){
                    mOnPublishClickListener.onPublishClickListener("相册");
                }
                break;
            case R.id.tv_text:
                DialogUtil.getInstance().dismissDialog();
                if(mOnPublishClickListener != null){
                    mOnPublishClickListener.onPublishClickListener("文字");
                }
                break;
            case R.id.tv_cancel:
                DialogUtil.getInstance().dismissDialog();
                break;
            default:
                break;
        }
    }

    public void setOnPublishClickListener(OnPublishClickListener mOnPublishClickListener) {
        this.mOnPublishClickListener = mOnPublishClickListener;
    }
}
