/*
 * A button that reports each finished touch to a ButtonGroup model after switching to its selected
 * color; lock supplies the two colors and returns the same object so calls can be chained.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenredor.sport.listener.ButtonGroup;

public class Button extends android.widget.Button implements ButtonGroup.ButtonState {

	private ButtonGroup.Model model = new ButtonGroup.Model();
	private int normalColor;
	private int selectedColor;

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBackgroundNormal() {
		this.setBackgroundColor(normalColor);
	}

	@Override
	public void setBackgroundSelected() {
		this.setBackgroundColor(selectedColor);
	}

	@Override
	public ButtonGroup.Model getModel() {
		return model;
	}

	@Override
	public ButtonGroup.ButtonState lock(int normalColor, int selectedColor) {
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		return this;
	}

	/**
	 * Returning true claims the whole gesture and only ACTION_UP acts; super is never called, so
	 * the stored listener runs here, after the model has been told.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			this.setBackgroundSelected();
			model.onStateChanged(this);
			if (onClickListener != null) {
				onClickListener.onClick(this);
			}
			break;
		}
		return true;
	}

	private View.OnClickListener onClickListener;

	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
