/*
 * Shows a centred confirm/cancel dialog with an optional title and content text, forwarding taps
 * to the positive and negative listeners inherited from BaseDialog. Each getInstance call builds a
 * fresh instance with its own Context, title and content and stores it in the static field, so
 * earlier dialogs keep their own values. showDialog inflates the layout, fills in the texts,
 * displays it through DialogUtil and binds both buttons.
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

public class DialogSimple extends BaseDialog implements View.OnClickListener {
    /**
     * Overwritten by every getInstance call, so it only refers to the latest instance.
     */
    private static DialogSimple mInstance;
    private Context mContext;
    private EditText mEditText;
    private String mTitle;
    private String mContent;

    public DialogSimple(Context context) {
        this.mContext = context;
    }

    public DialogSimple(Context context, String title) {
        this.mContext = context;
        mTitle = title;
    }

    public DialogSimple(Context context, String title, String content) {
        this.mContext = context;
        mTitle = title;
        mContent = content;
    }

    //无标题的dialog
    public static DialogSimple getInstance(Context context) {
        mInstance = new DialogSimple(context);
        return mInstance;
    }
    //只有标题
    public static DialogSimple getInstance(Context context, String title) {
        mInstance = new DialogSimple(context, title);
        return mInstance;
    }
    //标题和内容
    public static DialogSimple getInstance(Context context, String title, String content) {
        mInstance = new DialogSimple(context, title, content);
        return mInstance;
    }

    public void showDialog() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.dialog_simple, null);
        TextView mTvTitle = (TextView) view.findViewById(R.id.dialog_title);
        // An empty or null title leaves the layout's default title text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
        // Only null skips this, so an empty content string clears the layout's text, unlike the
        // title check above.
        if (mContent != null) {
            dialogContent.setText(mContent);
        }
        DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mEditText = (EditText) view.findViewById(R.id.group_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The listener runs before the dialog closes, and both buttons close it whether or
                // not a listener is set; confirm passes an empty string.
                if (mNegativeListener != null) {
                    mNegativeListener.onNegativeClickListener(v);
                }
                DialogUtil.getInstance().dismissDialog();
                break;
            case R.id.tv_confirm:
                if (mPositiveListener != null) {
                    mPositiveListener.onPositiveClickListener(v, "");
                }
                DialogUtil.getInstance().dismissDialog();
                break;
            default:
                break;
        }
    }
}
