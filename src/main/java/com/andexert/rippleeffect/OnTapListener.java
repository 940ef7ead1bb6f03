package com.andexert.rippleeffect;

/**
 * Callback for a tap on one of several views, identified by index.
 */
public interface OnTapListener {
    /**
     * Called when a view is tapped
     *
     * @param viewIndex representing the tapped index
     */
    void onTapView(int viewIndex);
}
