/* Stand-in for the percent-support layout (com.zhy.android.percent.support, not on Maven Central): the app
 * sets no percent sizes on it, so it lays out as a plain RelativeLayout. */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
