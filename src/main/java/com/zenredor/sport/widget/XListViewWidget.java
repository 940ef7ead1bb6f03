/*
 * Splits a touch gesture inside a SlideWidget. Once a move passes the touch slop horizontally, and
 * by more than it moves vertically, the rest of the gesture drags the parent instead of scrolling
 * the list. isItemClick tells click handlers whether the gesture moved beyond the slop at all. As
 * a DataAdapter, it forwards data calls to the adapter given in setAdapter.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaltalia.frame.adapter.DataAdapter;
import com.zaltalia.frame.adapter.ListViewAdapter;
import com.zaltalia.frame.widget.BindListView;
import com.zenredor.sport.widget.refresh.XListView;

import org.json.JSONArray;

/**
 * 放在侧滑 SlideWidget 里的 XListView：横向拖动交给侧滑，纵向照常滚动。
 * isItemClick() 为 false 表示这次手势是拖动而不是点击。也可像 BindListView 一样由 Data.bind 绑定数据。
 */
public class XListViewWidget extends XListView implements DataAdapter {

	private ListViewAdapter adapter;
	private BindListView.OnBindListener listener;

	private SlideWidget parent;
	private boolean itemClick = true;
	private boolean sliding;
	private float downX, downY, lastX;
	private final int touchSlop;

	public XListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListViewAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		// The bind listener reaches the adapter only here, so setBindListener must be called
		// before setAdapter to take effect.
		adapter.setOnBindListener(listener);
	}

	@Override
	public ListViewAdapter getListViewAdapter() {
		return adapter;
	}

	@Override
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setData(JSONArray array) {
		adapter.setData(array);
	}

	@Override
	public void setBindListener(BindListView.OnBindListener listener) {
		this.listener = listener;
	}

	public void setParent(SlideWidget parent) {
		this.parent = parent;
	}

	public boolean isItemClick() {
		return itemClick;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getRawX();
			downY = ev.getRawY();
			itemClick = true;
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			float dy = ev.getRawY() - downY;
			// Sliding starts only when a parent is set, and it stays on until the finger lifts,
			// even if later moves turn vertical.
			if (!sliding && parent != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				sliding = true;
			}
			if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
				itemClick = false;
			}
			if (sliding) {
				// Moves the parent by the change since the last event, not since ACTION_DOWN. It
				// returns without calling super, so the list does not scroll.
				parent.moveX((int) (ev.getRawX() - lastX));
				lastX = ev.getRawX();
				return true;
			}
			lastX = ev.getRawX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				sliding = false;
				parent.autoScroll();
				// A copied ACTION_CANCEL makes the list drop its pressed state and pending click
				// instead of seeing the real release. The copy is recycled after use.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
