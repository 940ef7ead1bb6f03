/*
 * Builds one comment row as a TextView whose text is the commenter's name, then an optional reply
 * word and replied-to name, then "：" and the comment body. Each name carries a TouchSpan holding a
 * NameClickListener for that user's id. A tap on the row is passed to the listener's
 * onCommentItemViewClick with the comment index, the outer list position and the container, but
 * only while the isClickable flag is true. Each call to setCommentItem creates a new TextView and
 * adds it to this layout.
 */
package com.zenredor.sport.dynamic;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.chat.bean.DynamicCommentBean;
import com.zenredor.sport.util.PreferenceUtil;

public class CommentItemView extends RelativeLayout {

	private Context mContext;
	private TextView mCommentContent;
	private OnCommentViewItemClickListener mCommentViewItemListener;
	
	/**
	 * This field replaces View's own clickable state: the two overrides below read and write only
	 * this field, and the row click handler checks it before forwarding a tap.
	 */
	private boolean isClickable = true;
	
	@Override
	public boolean isClickable() {
		return isClickable;
	}

	@Override
	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommentItemView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Only stores the context; the child TextView is not built until setCommentItem runs.
	 */
	private void initView(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置评论内容：评论人、被回复人(可选)和评论正文，名称可点击
	 * 
	 * @param bean
	 * @param mListener
	 */
	public void setCommentItem(DynamicCommentBean bean, final int position, OnCommentViewItemClickListener mListener, final int listViewPosition, final LinearLayout layout_comment) {

		// When the commenter name is null, nothing is added and the row stays empty, though this
		// new TextView still replaces the one held in mCommentContent.
		mCommentContent = new TextView(getContext());
		this.mCommentViewItemListener = mListener;

		String subjectName = bean.getCommon_friend_nicename();
		if (subjectName != null) {
			SpannableString subjectSpanText = new SpannableString(subjectName);
			// The span covers the whole name, from 0 to its length, and its exclusive bounds keep
			// text appended after it from taking on the span.
			subjectSpanText
					.setSpan(new TouchSpan(mContext, new NameClickListener(mListener, bean.getCommon_ddh_id())), 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableStringBuilder builder = new SpannableStringBuilder();
			
			builder.append(subjectSpanText);
			
			// The reply part is added only when the replied-to name is neither null nor empty;
			// names A and B give A, the reply string, B, "：" and the body, while an empty B gives
			// A, "：" and the body.
			if (bean.getReplay_username() != null) {
				String objectName = bean.getReplay_username();
				if (!TextUtils.isEmpty(objectName)) {
					builder.append(getResources().getString(R.string.text_replay));
					SpannableString objectSpanText = new SpannableString(objectName);
					objectSpanText.setSpan(new TouchSpan(mContext, new NameClickListener(mListener, bean.getReplay_userId())), 0, objectSpanText.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					builder.append(objectSpanText);
				}
			}
			builder.append("：");
			builder.append(bean.getCommon_content());
			
			mCommentContent.setText(builder);
			int color_gray = getResources().getColor(R.color.color_333333);
			mCommentContent.setTextColor(color_gray);

			// Scales a 12 dip base by the stored font factor, so a factor of 1.5 gives 18 dip.
			float size = PreferenceUtil.getCurrentFontSize(mContext) * 12;
			mCommentContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            // Taps inside the text go through DynamicMoveMethod, which receives this item view.
            mCommentContent.setMovementMethod (new DynamicMoveMethod(this));
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			mCommentContent.setPadding(15, 3, 6, 3);
			mCommentContent.setLayoutParams(param);
			mCommentContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the field rather than the parameter, so a listener set later through
					// setOnCommentViewItemClickListener is used instead; taps are dropped while
					// isClickable is false.
					if (mCommentViewItemListener != null && isClickable) {
						mCommentViewItemListener.onCommentItemViewClick(v, position, listViewPosition, layout_comment);
					}
				}
			});

			// The tag holds this comment's index within its list.
			mCommentContent.setTag(position);
			addView(mCommentContent);
		}
	}

	/**
	 * Changes only the listener used by the row click handler; the name spans keep the listener
	 * that was passed to setCommentItem.
	 */
	public void setOnCommentViewItemClickListener(OnCommentViewItemClickListener l) {
		this.mCommentViewItemListener = l;
	}

	public interface OnCommentViewItemClickListener {

		/**
		 * 
		 * 评论点击
		 * 
		 */
		void onCommentItemViewClick(View v, int which, int listViewPosition, LinearLayout layout_comment);

		/**
		 * 
		 * 名称点击
		 * @param ddh_ids
		 */
		void OnNameClick(View v, String ddh_ids);
		
	}
}
