/*
 * Interface for passing MotionEvents to a detector, asking whether it is scaling, and setting its
 * gesture listener.
 */
package com.zenredor.sport.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
