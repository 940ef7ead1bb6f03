/*
 * A plain TextView subclass with only the code-side constructor, adding no behaviour of its own.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.widget.TextView;

public class MyTestTextView extends TextView {
    public MyTestTextView(Context context) {
        super(context);
    }
}
