/*
 * A full-screen translucent dialog that places a caller-supplied view in its content area and
 * offers a close control and an other-payment button. A view given to the constructor is added in
 * onCreate after the container is cleared. setView also works later, but only once onCreate has
 * found the container. Listeners are kept in fields and read at click time by the default
 * handlers, while the setters also replace those handlers once the views exist.
 */
package com.zenredor.sport.dialognew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;

public class DialogCode1 extends Dialog {
	private View view = null;
	private TextView close; //关闭按钮
	private Button other_pay ; //其他支付方式
	private LinearLayout layout; // 填充接口中的数据
	public DialogCode1(Context context, View _view) {
		super(context, android.R.style.Theme_Translucent);
		this.view = _view;
	}

	int drawable_icon;
	int closeIcon;

	RelativeLayout rela;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialogcode1);

		close = (TextView) findViewById(R.id.button_close);
		other_pay = (Button) findViewById(R.id.other);
		layout = (LinearLayout) findViewById(R.id.content);
		// Clearing first leaves the container holding only the view added next, even if the layout
		// declares children.
		layout.removeAllViews();
		if (view != null) {
			setView(view);
		}

		// The default close handler dismisses the dialog first and then forwards the click to the
		// stored listener.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
		        if(onCloseButtonClickListener != null) {
					onCloseButtonClickListener.onClick(v);
		        }
			}
		});
		
		// 其他充值方式
		other_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onOtherPayClickListener != null){
					onOtherPayClickListener.onClick(v);
				}
				
			}
		});
	}

	public void close() {
		dismiss();
		if (layout != null) {
			layout.removeAllViews();
		}
		
	}

	public void setCloseIcon(int icon) {
		closeIcon = icon;
		// close is assigned only in onCreate, so calling this before the dialog is created throws
		// NullPointerException.
		close.setBackgroundResource(closeIcon);
	}

	public void setView(View _view) {
		this.view = _view;
		// The WRAP_CONTENT sizes are overwritten just below with MATCH_PARENT. The view therefore
		// fills the container, with 15-pixel margins on the left and right.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.leftMargin = 15;
		layoutParams.rightMargin = 15;
		
		_view.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Each call appends, so earlier views stay until close or onCreate clears the container.
		layout.addView(_view);
		
	}
	View.OnClickListener onCloseButtonClickListener;
	View.OnClickListener onOtherPayClickListener;

	public void setOnCloseButtonClickListener(View.OnClickListener _onButtonClickListener) {
		onCloseButtonClickListener = _onButtonClickListener;
		if(close != null) {
			// Once the view exists, this replaces the default handler, so the dialog no longer
			// dismisses itself on close. If set before onCreate, the listener is only stored and
			// runs after the default dismiss.
			close.setOnClickListener(_onButtonClickListener);
		}
	}
	
	public void setOnOtherPayClickListener(View.OnClickListener _onOtherPayClickListener){
		onOtherPayClickListener = _onOtherPayClickListener;
		if(other_pay != null){
			other_pay.setOnClickListener(_onOtherPayClickListener);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// true is returned for every key, so no key-up event reaches Dialog's default handling.
		// Back closes the dialog here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dismiss();
		}
		return true;
	}
}
