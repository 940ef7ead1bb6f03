/*
 * Draws the 27 index letters in equal slices from top to bottom and turns touches into letter
 * picks. dispatchTouchEvent maps the touch height to a slice. Only when the slice changes does it
 * tell the listener and the optional text view, and it marks the chosen letter so onDraw colours
 * it. Lifting or cancelling clears the choice and hides the text view.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：按住或滑过某个字母时回调该字母，并在 setTextView 给的文本框里显示
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int chosenIndex = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slice height: for a height of 540 it is 20, and the letters sit on baselines 20,
		// 40, … 540.
		int singleHeight = height / LETTERS.length;
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < LETTERS.length; i++) {
			paint.reset();
			paint.setColor(i == chosenIndex ? Color.parseColor("#20C664") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			// Centres each letter horizontally by its own measured width.
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = chosenIndex;
		// Slice under the finger: y 250 on a bar 540 high gives 250/540*27 = 12.5, which truncates
		// to index 12, the letter M.
		final int touchedIndex = (int) (y / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackground(new ColorDrawable(Color.TRANSPARENT));
			chosenIndex = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackground(new ColorDrawable(0x22000000));
			// Slices out of range, from a finger dragged above or below the bar, are ignored, and
			// staying on the current letter sends no callback.
			if (oldChoose != touchedIndex && touchedIndex >= 0 && touchedIndex < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[touchedIndex]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[touchedIndex]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				chosenIndex = touchedIndex;
				invalidate();
			}
		}
		// Always claims the event, so the later moves and the lift of the same gesture keep
		// arriving here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
