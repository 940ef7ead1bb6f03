/*
 * Lets a TextView's clickable spans take taps without also triggering the comment row around them.
 * On press and release it maps the touch to a character offset. If a ClickableSpan covers that
 * offset, it marks the CommentItemView not clickable, selects the span's range on press and fires
 * the span on release. Touches off any link make the row clickable again and clear the selection,
 * and every event is then passed to Touch for scrolling.
 */
package com.zenredor.sport.dynamic;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenredor.sport.util.Logger;

/**
 *  点击链接的时候不要触发到评论条目的点击 方案：点击链接时将评论条目设为不可点击
 */
public class DynamicMoveMethod extends BaseMovementMethod {
	/**
	 * Null when built with the no-argument constructor; setCommentItemClickable() then does nothing.
	 */
	private CommentItemView mCommentItemView = null;

	public DynamicMoveMethod() {

	}

	public DynamicMoveMethod(CommentItemView mCommentItemView) {
		this.mCommentItemView = mCommentItemView;
	}

	/**
	 * 设置评论条目是否可点击
	 * 
	 * @param clickable
	 */
	private void setCommentItemClickable(boolean clickable) {
		if (mCommentItemView != null) {
			Logger.d("是否可以点击commentItem", "===============" + clickable);
			mCommentItemView.setClickable(clickable);
		}
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable text,
			MotionEvent event) {
		int action = event.getAction();
		Logger.d("是否可以点击commentItem", "===============" + widget.getText().toString());

		// Other actions such as move or cancel skip this block, so the row's clickable state stays
		// as the last press or release left it; inside the block every branch sets the parent's
		// background to transparent.
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			// 点击坐标
			int x = (int) event.getX();
			int y = (int) event.getY();
			// 该坐标值包含左上角的padding和外边框的偏移值,调整坐标计算的是文本内容横向和纵向的偏移值
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			// 该坐标是计算文本内容的横向和纵向滚动过滤条的偏移值
			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			// getLineForVertical and then getOffsetForHorizontal turn the adjusted point into the
			// nearest character offset; getSpans(off, off) returns the spans covering that offset,
			// and only the first is used.
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0) {
				setCommentItemClickable(false);
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
					Selection.removeSelection(text);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(text, text.getSpanStart(link[0]),
							text.getSpanEnd(link[0]));
				}

				((View) widget.getParent())
						.setBackgroundResource(android.R.color.transparent);
			} else {
				setCommentItemClickable(true);

				if (action == MotionEvent.ACTION_UP) {
					((View) widget.getParent())
							.setBackgroundResource(android.R.color.transparent);
				} else if (action == MotionEvent.ACTION_DOWN) {
					((View) widget.getParent())
							.setBackgroundResource(android.R.color.transparent);
				} else {
					((View) widget.getParent())
							.setBackgroundResource(android.R.color.transparent);
				}
				Selection.removeSelection(text);
			}
		}
		return Touch.onTouchEvent(widget, text, event);
	}
}
