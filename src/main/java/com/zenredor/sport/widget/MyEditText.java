package com.zenredor.sport.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenredor.sport.R;

/**
 * Edit field limiting length by weighted count: max_count 10 allows 20 ASCII or 10 other
 * characters.
 */
@SuppressLint("Recycle")
public class MyEditText extends EditText {

	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = getSelectionStart();
			editEnd = getSelectionEnd();
			// The watcher is removed while trimming and resetting the text so these edits do not
			// re-enter it.
			MyEditText.this.removeTextChangedListener(mTextWatcher);
			while (calculateLength(s.toString()) > max_count) {
				// Removes one character before the cursor per pass until the weighted length fits;
				// with the cursor at the start, characters are taken from the end instead.
				if (editStart <= 0) {
					editStart = s.length();
					editEnd = editStart;
				}
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			MyEditText.this.setText(s);
			MyEditText.this.setSelection(editStart);
			MyEditText.this.addTextChangedListener(mTextWatcher);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FRAME);
		// Index 46 of the FRAME attributes gives the limit; 10 when unset.
		setMaxCount(attributes.getInt(46, 10));
		this.addTextChangedListener(mTextWatcher);
	}

	private int max_count;

	public void setMaxCount(int max_count) {
		this.max_count = max_count;
	}

	// ASCII characters count as half, all others as one; the sum is rounded
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// Character code 0 and 127 and above count as one full unit.
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

}
