/*
 * Shows a centred popup with copy and report actions for a long-pressed comment and reports the
 * choice to a listener as a string. getInstance keeps one static instance and replaces its Context
 * on each call; showDialog then inflates with that Context, displays through DialogUtil, narrows
 * the window to three quarters of the display width and binds both buttons to onClick.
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
 * 兴趣圈列表评论长按监听类
 */
public class DialogLongClickText implements View.OnClickListener {
    /**
     * Static and reused, so a listener registered by one screen stays in place until
     * setOnTextLongClickListener is called again.
     */
    private static DialogLongClickText mInstance;
    private static Context mContext;
    private OnTextLongClickListener mOnLongClickListener;

    public static DialogLongClickText getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DialogLongClickText();
        }
        mContext = context;
        return mInstance;
    }
    public void showDialog() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.dialog_longclicktext, null);
        DialogUtil.getInstance().displayDialog(mContext,view, Gravity.CENTER);
        Dialog mDialog = DialogUtil.getInstance().getDialog();
        mDialog.getWindow();
        WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Integer division happens before multiplication: a 1080-pixel display gives 1080 / 4 =
        // 270, times 3 = 810; a 1082-pixel display also gives 810 because the remainder is
        // dropped.
        mParams.width = display.getWidth() / 4 * 3;
        mDialog.getWindow().setAttributes(mParams);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_report).setOnClickListener(this);
    }
    public void dismiss() {
        DialogUtil.getInstance().dismissDialog();
    }

    public interface OnTextLongClickListener {
        /**
         * type is "举报" for report or "复制" for copy, matching the switch in onClick.
         */
        void onTextLongClickListener(String type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                DialogUtil.getInstance().dismissDialog();
                if(mOnLongClickListener != null){
                    mOnLongClickListener.onTextLongClickListener("举报");
                }
                break;
            case R.id.tv_copy:
                DialogUtil.getInstance().dismissDialog();
                if(mOnLongClickListener != null){
                    mOnLongClickListener.onTextLongClickListener("复制");
                }
                break;
            default:
                break;
        }
    }

    public void setOnTextLongClickListener(OnTextLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }
}
