/*
 * Callback that ItemTouch and TextClickListener fire on release, receiving the touched view.
 */
package com.zenredor.sport.listener;

import android.view.View;

public interface ItemClickListener {
	
	public void click(View v);
	
}
