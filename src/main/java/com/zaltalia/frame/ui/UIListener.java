/*
 * Gives each direct child of the container that is a Widget a click listener that reports the
 * clicked widget. Other children are skipped.
 */
package com.zaltalia.frame.ui;

import android.view.View;
import android.view.ViewGroup;

import com.zaltalia.frame.listener.OnItemClickListener;
import com.zaltalia.frame.widget.Widget;

public class UIListener {
	
	public static <W> void bind(ViewGroup container, final OnItemClickListener<W> listener){
		for (int i = 0; i < container.getChildCount(); i++) {
			if (!(container.getChildAt(i) instanceof Widget))
				continue;
			final Widget widget = (Widget) container.getChildAt(i);
			widget.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				public void onClick(View v) {
					// The cast is unchecked, so a widget of the wrong type only fails inside the
					// listener.
					listener.onItemClick((W) widget);
				}
			});
		}
	}
}
