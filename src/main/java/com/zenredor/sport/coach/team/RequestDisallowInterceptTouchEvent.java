package com.zenredor.sport.coach.team;

/**
 * 拦截父控件的触摸事件
 */

public interface RequestDisallowInterceptTouchEvent {
    /**
     * 是否拦截事件
     */
    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);
}
