/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** 标题栏：左边一个按钮 */
public class EaseTitleBar extends RelativeLayout {
	protected RelativeLayout leftLayout;
	protected ImageView leftImage;

	public EaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		leftLayout = new RelativeLayout(context);
		leftImage = new ImageView(context);
		leftImage.setScaleType(ImageView.ScaleType.CENTER);
		leftLayout.addView(leftImage, new LayoutParams(size, size));
		addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
	}

	public void setLeftImageResource(int resId) {
		leftImage.setImageResource(resId);
	}

	public void setLeftLayoutClickListener(OnClickListener listener) {
		leftLayout.setOnClickListener(listener);
	}
}
