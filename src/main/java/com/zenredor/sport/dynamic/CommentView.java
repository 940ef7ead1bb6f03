/*
 * Inflates a layout holding a like row, a divider line and a comment container, then fills the
 * container with one CommentItemView per comment bean. The child views are looked up once during
 * construction. For a null or empty list, setCommetLayout hides the container and the divider.
 * Otherwise it shows both and rebuilds every item, passing each one its index and the outer list
 * position.
 */
package com.zenredor.sport.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.chat.bean.DynamicCommentBean;

import java.util.List;

/**
 * 动态评论列表(包含点赞&评论)
 */
public class CommentView extends LinearLayout {

	private Context mContext;

	private LinearLayout mLayoutZan;
	private TextView mZanContent;

	private View.OnClickListener mCommentListener;
	private View mLayoutLine;
	private LinearLayout mLayoutComment;

	public CommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommentView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.mContext = context;

		// Inflating with this view as the root makes the layout's views children of this
		// LinearLayout, so the lookups below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_comment_bar_new, this);

		findViewById();
	}

	/**
	 * It takes no arguments, so it overloads View's method rather than overriding it; each lookup
	 * inside calls the inherited one-argument version.
	 */
	private void findViewById() {
		mLayoutZan = (LinearLayout) findViewById(R.id.layout_zan);
		mZanContent = (TextView) findViewById(R.id.tv_zan_name);

		mLayoutLine = findViewById(R.id.dynamic_comment_line);
		mLayoutComment = (LinearLayout) findViewById(R.id.layout_comment);
	}

	/**
	 * 设置点赞内容
	 * 
	 * @param name
	 */
	public void setZan(String name) {
		mZanContent.setText(name);
	}

	/**
	 * 设置评论内容
	 * 
	 * @param beans
	 * @param commentListener
	 */
	public void setCommetLayout(List<DynamicCommentBean> beans, CommentItemView.OnCommentViewItemClickListener commentListener, int listViewPosition) {
		// Null and empty lists are handled the same way: the container and the divider are hidden
		// and the old items are not removed.
		if (beans == null || beans.size() == 0) {

			mLayoutComment.setVisibility(View.GONE);
			setLineVisiable(false);
			return;
		} else {
			mLayoutComment.setVisibility(View.VISIBLE);
			setLineVisiable(true);
		}

		// Clearing first stops a reused view from stacking rows; three beans give rows with
		// indices 0, 1 and 2.
		mLayoutComment.removeAllViews();
		for (int i = 0; i < beans.size(); i++) {
			CommentItemView commentItem = new CommentItemView(mContext);
			commentItem.setCommentItem(beans.get(i), i, commentListener, listViewPosition, mLayoutComment);
			mLayoutComment.addView(commentItem);
		}
	}

	/**
	 * 设置分割线View的显示
	 * 
	 * @param flag
	 */
	public void setLineVisiable(boolean flag) {
		// If the inflated layout has no divider, this call does nothing.
		if (mLayoutLine != null)
			mLayoutLine.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

}
