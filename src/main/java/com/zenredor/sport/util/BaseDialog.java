/*
 * Base for dialogs that hold two listeners: a positive one, which receives the clicked view and a
 * content string, and a negative one, which receives only the view. Subclasses reach both through
 * protected fields.
 */
package com.zenredor.sport.util;

import android.view.View;

public class BaseDialog {

    protected OnPositiveClickListener mPositiveListener;
    protected OnNegativeClickListener mNegativeListener;

    /**
     * Each setter replaces any earlier listener, and null is stored as given.
     */
    public void setOnPositiveListener(OnPositiveClickListener listener) {
        this.mPositiveListener = listener;
    }

    public void setOnNegativeListener(OnNegativeClickListener listener) {
        this.mNegativeListener = listener;
    }

    public interface OnPositiveClickListener {
        void onPositiveClickListener(View view, String content);
    }

    public interface OnNegativeClickListener {
        /**
         * This is the negative callback; it carries no content string.
         */
        void onNegativeClickListener(View view);
    }

}
