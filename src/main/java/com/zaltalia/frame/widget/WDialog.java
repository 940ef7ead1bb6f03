/*
 * A Widget for overlays. It gets a translucent dark background, its content is centered, it starts
 * hidden, and after it is attached it stretches to fill its parent.
 */
package com.zaltalia.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public abstract class WDialog extends Widget{
	
	public WDialog(Context context, int layoutId)
	{
		super(context, layoutId);
		
		fillParent();
	}

	public WDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		fillParent();
	}
	
	private void fillParent()
	{
		setBackgroundColor(0x70000000);
		// This is posted because the widget's own layout params exist only after it has been added
		// to a parent.
		post(new Runnable(){
			@Override
			public void run()
			{
				getLayoutParams().width = LayoutParams.FILL_PARENT;
				getLayoutParams().height = LayoutParams.FILL_PARENT;
			}
		});
		
		View container = getView();
		// Both constructors use non-adapter mode, so the container was added to this FrameLayout
		// and carries FrameLayout params.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
		params.gravity = Gravity.CENTER;
		hide();
	}
}
