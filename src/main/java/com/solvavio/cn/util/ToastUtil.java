package com.solvavio.cn.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast显示类
 */
public class ToastUtil {

    /**
     * 根据给定内容显示Toast
     *
     * @param context 上下文
     * @param msg     显示内容
     */
    public static void showMessage(Context context, String msg) {
        // A null context or an empty message shows nothing. The message itself must not be null,
        // since equals is called on it.
        if (context != null && !msg.equals("")) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

    }
}
