/*
 * A ClickableSpan that forwards clicks on marked text to a View.OnClickListener, such as
 * NameClickListener. It draws that text, without underline, in a colour chosen by type.
 */
package com.zenredor.sport.dynamic;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenredor.sport.R;

/**
 * 可点击的名称：不带下划线，按 type 着色（0 动态中的用户名，1 球队消息中的关键字），点击交给 listener
 */
public class TouchSpan extends ClickableSpan {
	private Context mContext;
	private View.OnClickListener mListener;
	private int type;

	public TouchSpan(Context context, View.OnClickListener listener) {
		// The two-argument form uses type 0, the user-name colour.
		this(context, listener, 0);
	}

	public TouchSpan(Context context, View.OnClickListener listener, int type) {
		this.mContext = context;
		this.mListener = listener;
		this.type = type;
	}

	@Override
	public void onClick(View widget) {
		if (mListener != null) {
			mListener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Any type other than 1 gets the name colour.
		ds.setColor(mContext.getResources().getColor(type == 1 ? R.color.feed_team_keyword : R.color.feed_dynamic_name));
		ds.setUnderlineText(false);
	}
}
