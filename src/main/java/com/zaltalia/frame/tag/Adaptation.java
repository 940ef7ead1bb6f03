/*
 * Rescales a view's measured size or its margins in proportion to screen width, with 320 as the
 * reference width. The mode picks what is changed. Each change is posted to the view's message
 * queue, so it runs after the view has been measured and its layout params are set.
 */
package com.zaltalia.frame.tag;

import android.view.View;
import android.view.ViewGroup;

import com.zaltalia.system.SystemParams;

public class Adaptation {

	/**
	 * 不进行适配
	 */
	public static final int NONE = 0;
	
	/**
	 * 仅宽度适配
	 */
	public static final int ADAPT_WIDTH_ONLY = 1;
	
	/**
	 * 根据宽度适配高度
	 */
	public static final int ADAPT_HEIGHT_BYWIDTH = 2;
	
	/**
	 * 宽度和高度都进行适配
	 */
	public static final int ADAPT_ALL_BYWIDTH = 3;
	
	
	public static final int ADAPT_MARGIN_LEFT = 4;
	
	
	public static final int ADAPT_MARGIN_TOP = 5;
	
	public static void execute(int adapt,final View view)
	{
		// Any mode other than the six constants matches no case, and nothing is changed.
		switch (adapt)
		{
		case NONE:
			break;
		case ADAPT_WIDTH_ONLY:
			// This is posted because getMeasuredWidth and getMeasuredHeight stay zero until the
			// view has gone through a layout pass.
			view.post(new Runnable()
			{
				public void run()
				{
					view.getLayoutParams().width = byWidth(view.getMeasuredWidth());
				}
			});
			break;
		case ADAPT_HEIGHT_BYWIDTH:
			view.post(new Runnable()
			{
				public void run()
				{
					view.getLayoutParams().height = byWidth(view.getMeasuredHeight());
				}
			});
			break;
			 
		case ADAPT_ALL_BYWIDTH:
			view.post(new Runnable()
			{
				public void run()
				{
					view.getLayoutParams().width = byWidth(view.getMeasuredWidth());
					view.getLayoutParams().height = byWidth(view.getMeasuredHeight());
				}
			});
			break;
			
		case ADAPT_MARGIN_LEFT:
			view.post(new Runnable()
			{
				public void run()
				{
					// The view's layout params must be MarginLayoutParams, or the cast throws
					// ClassCastException when the runnable runs.
					ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
					params.leftMargin = byWidth(params.leftMargin);
				}
			});
			break;
			
		case ADAPT_MARGIN_TOP:
			view.post(new Runnable()
			{
				public void run()
				{
					ViewGroup.MarginLayoutParams  params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
					params.topMargin = byWidth(params.topMargin);
				}
			});
			break;
		}
	}
	
	/**
	 * 按屏幕宽度(以320dp为基准)缩放像素值
	 */
	public static int byWidth(int size){
		// The pixel size is truncated to whole dp before scaling. For example, 100 px at density
		// 2.0 gives 50, and with SCREEN_WIDTH 640 the result is 50 * 640 / 320 = 100.
		int dp = (int)(size / SystemParams.DENSITY);
		return dp * SystemParams.SCREEN_WIDTH / 320;
	}

}
