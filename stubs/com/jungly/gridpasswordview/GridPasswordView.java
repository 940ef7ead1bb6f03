/* Stand-in for GridPasswordView (com.jungly.gridpasswordview, not on Maven Central): a small working view.
 * One input box holding at most android:maxLength characters (6 when not set), hidden as a password until
 * togglePasswordVisibility; the listener hears every change and, at full length, onInputFinish. */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GridPasswordView extends LinearLayout {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	public interface OnPasswordChangedListener {
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	private final EditText input;
	private final int passwordLength;
	private boolean passwordVisible;
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Length comes from android:maxLength in this stub, while the library reads its own
		// gpvPasswordLength attribute (also 6 when unset).
		passwordLength = attrs == null ? 6 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
		input = new EditText(context);
		input.setGravity(Gravity.CENTER);
		input.setSingleLine();
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordLength) });
		input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener == null) {
					return;
				}
				String psw = s.toString();
				listener.onTextChanged(psw);
				if (psw.length() == passwordLength) {
					listener.onInputFinish(psw);
				}
			}
		});
		addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	public void setPasswordType(PasswordType type) {
		if (type == PasswordType.NUMBER) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// setInputType 会重设显示方式, 保持当前的可见状态
		input.setTransformationMethod(passwordVisible ? null : PasswordTransformationMethod.getInstance());
	}

	/** 在隐藏与显示输入之间切换 */
	public void togglePasswordVisibility() {
		passwordVisible = !passwordVisible;
		input.setTransformationMethod(passwordVisible ? null : PasswordTransformationMethod.getInstance());
	}
}
