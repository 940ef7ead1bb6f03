/*
 * Callback that receives the widget of a clicked list item.
 */
package com.zaltalia.frame.listener;

public interface OnItemClickListener<W> {

    public void onItemClick(W widget);
}
