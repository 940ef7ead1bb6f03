/*
 * Shows a bottom sheet with delete and cancel actions for a comment and reports the chosen action
 * to a registered listener. getInstance keeps one shared instance but swaps in the caller's
 * Context on each call, so showDialog inflates and sizes with whichever Context the latest
 * getInstance call supplied. showDialog hands the view to DialogUtil, stretches the window to the
 * display width and binds both buttons to onClick, which closes the dialog through DialogUtil
 * before calling the listener.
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
 * 兴趣圈删除评论类
 */
public class DialogDeleteComment implements View.OnClickListener {
    /**
     * Shared across callers, so a listener set earlier stays attached until another
     * setOnDeleteCommentListener call replaces it.
     */
    private static DialogDeleteComment mInstance;
    private static Context mContext;
    private OnDeleteCommentListener mOnDeleteCommentListener;

    public static DialogDeleteComment getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DialogDeleteComment();
        }
        mContext = context;
        return mInstance;
    }
    public void showDialog() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.dialog_deletecomment, null);
        DialogUtil.getInstance().displayDialog(mContext,view, Gravity.BOTTOM);
        Dialog mDialog = DialogUtil.getInstance().getDialog();
        mDialog.getWindow();
        WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Full display width makes the bottom-anchored sheet span the screen edge to edge.
        mParams.width = display.getWidth();
        mDialog.getWindow().setAttributes(mParams);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
    public void dismiss() {
        DialogUtil.getInstance().dismissDialog();
    }

    public interface OnDeleteCommentListener {
        void onDeleteCommentListener();
        void onCancelCommentListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Closing first means the callback runs with the sheet already gone; with no
                // listener set, the tap still closes it.
                DialogUtil.getInstance().dismissDialog();
                if(mOnDeleteCommentListener != null) {
                    mOnDeleteCommentListener.onDeleteCommentListener();
                }
                break;
            case R.id.tv_cancel:
                DialogUtil.getInstance().dismissDialog();
                if(mOnDeleteCommentListener != null) {
                    mOnDeleteCommentListener.onCancelCommentListener();
                }
                break;
            default:
                break;
        }
    }

    public void setOnDeleteCommentListener(OnDeleteCommentListener mOnDeleteCommentListener) {
        this.mOnDeleteCommentListener = mOnDeleteCommentListener;
    }
}
