package com.zenredor.sport.pop.birthday;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.widget.AbstractWheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字滚轮：显示 WheelAdapter 的各项，滚动停在哪项就选中哪项
 */
public class WheelView extends AbstractWheelView {

	/** 字号（像素），在显示前设置 */
	public int textSize;

	private WheelAdapter adapter;
	private String label;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidateWheel(true);
	}

	/** 每项后面加的单位，如“年” */
	public void setLabel(String newLabel) {
		label = newLabel;
		invalidateWheel(false);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected int getWheelItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected View getWheelItemView(int index, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			view.setLines(1);
			view.setTextColor(Color.parseColor("#333333"));
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		int pad = textSize / 3;
		view.setPadding(0, pad, 0, pad);
		String text = adapter.getItem(index);
		view.setText(label == null ? text : text + label);
		return view;
	}

	@Override
	protected void onWheelChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
