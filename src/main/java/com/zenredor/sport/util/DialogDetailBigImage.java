/*
 * Shows a bottom sheet of save, report and cancel actions for a long-pressed image and passes the
 * chosen action to a listener as a string. getInstance reuses one static instance and overwrites
 * its Context on each call, and showDialog inflates, displays and sizes the sheet with that
 * Context. showDialog passes the view to DialogUtil, widens the window to the full display width
 * and routes all three buttons to onClick.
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
 * 评论详情里长按大图弹窗
 */
public class DialogDetailBigImage implements View.OnClickListener {
    /**
     * One instance serves every caller, so the listener and Context left by the last caller remain
     * until replaced.
     */
    private static DialogDetailBigImage mInstance;
    private static Context mContext;
    private OnBigImageClickListener mOnBigImageClickListener;

    public static DialogDetailBigImage getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DialogDetailBigImage();
        }
        mContext = context;
        return mInstance;
    }
    public void showDialog() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.dialog_detailbigimage, null);
        DialogUtil.getInstance().displayDialog(mContext,view, Gravity.BOTTOM);
        Dialog mDialog = DialogUtil.getInstance().getDialog();
        mDialog.getWindow();
        WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width equals the display width, e.g. 1080 pixels on a 1080-pixel-wide display, so the
        // sheet spans the screen.
        mParams.width = display.getWidth();
        mDialog.getWindow().setAttributes(mParams);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        view.findViewById(R.id.tv_report).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
    public void dismiss() {
        DialogUtil.getInstance().dismissDialog();
    }

    public interface OnBigImageClickListener {
        /**
         * Receives "保存" or "举报" as type; cancel never reaches the listener.
         */
        void onBigImageClickListener(String type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Each action closes the dialog through DialogUtil before notifying, and a missing
                // listener still lets the tap close it.
                DialogUtil.getInstance().dismissDialog();
                if(mOnBigImageClickListener != null){
                    mOnBigImageClickListener.onBigImageClickListener("保存");
                }
                break;
            case R.id.tv_report:
                DialogUtil.getInstance().dismissDialog();
                if(mOnBigImageClickListener != null){
                    mOnBigImageClickListener.onBigImageClickListener("举报");
                }
                break;
            case R.id.tv_cancel:
                DialogUtil.getInstance().dismissDialog();
                break;
            default:
                break;
        }
    }
    public void setOnBigImageClickListener(OnBigImageClickListener mOnBigImageClickListener) {
        this.mOnBigImageClickListener = mOnBigImageClickListener;
    }
}
