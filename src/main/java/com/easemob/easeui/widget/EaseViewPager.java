/*
 * A ViewPager that catches exceptions thrown during touch handling. It prints them and reports the
 * event as not handled instead of crashing.
 */
package com.easemob.easeui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EaseViewPager extends ViewPager {

	public EaseViewPager(Context context) {
		super(context);
	}

    public EaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 捕获触摸处理中抛出的IllegalArgumentException，避免崩溃
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// Any Exception is caught here, wider than the intercept path, and false is returned in
    	// that case.
    	try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
	}
}
