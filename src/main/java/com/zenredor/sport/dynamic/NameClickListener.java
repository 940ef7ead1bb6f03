/*
 * Turns a click on a span or button into one callback call that carries the ids the listener was
 * built with. Each constructor fills a different set of fields. onClick picks the callback by
 * which listener is non-null, and then by isButton.
 */
package com.zenredor.sport.dynamic;

import android.view.View;

import com.zenredor.sport.coach.team.TeamMessageAdapter;

/**
 * 文字中可点击的名称、关键字和消息按钮的点击：把点击对象的id交给对应的回调
 */
public class NameClickListener implements View.OnClickListener {
	private CommentItemView.OnCommentViewItemClickListener mCommentListener;
	private TeamMessageAdapter.OnKeywordClickListener mKeywordListener;
	private String ddhId;
	/**
	 * Its meaning depends on the constructor: the keyword kind for keywords, accept or reject for
	 * buttons; it stays unused for names.
	 */
	private int type;
	private String keywordId;
	private String teamId;
	private String memberId;
	private String messageId;
	private int position;
	/** true 时为消息的同意/拒绝按钮 */
	private boolean isButton;

	/** 动态中的用户名 */
	public NameClickListener(CommentItemView.OnCommentViewItemClickListener listener, String ddhId) {
		this.mCommentListener = listener;
		this.ddhId = ddhId;
	}

	/** 球队消息中的关键字：type 1 队员，2 球队 */
	public NameClickListener(TeamMessageAdapter.OnKeywordClickListener listener, int type, String keywordId) {
		this.mKeywordListener = listener;
		this.type = type;
		this.keywordId = keywordId;
	}

	/** 球队申请消息的按钮：type 1 同意，-1 拒绝 */
	public NameClickListener(TeamMessageAdapter.OnKeywordClickListener listener, String teamId, String memberId,
			int type, String messageId, int position) {
		this.mKeywordListener = listener;
		this.teamId = teamId;
		this.memberId = memberId;
		this.type = type;
		this.messageId = messageId;
		this.position = position;
		this.isButton = true;
	}

	@Override
	public void onClick(View v) {
		// No constructor sets both listeners, so this chain follows the path the constructor
		// prepared; if a null listener was passed in, the click does nothing.
		if (mCommentListener != null) {
			mCommentListener.OnNameClick(v, ddhId);
		} else if (mKeywordListener != null) {
			if (isButton) {
				// position travels with the ids, so the callback knows which row's button was
				// clicked.
				mKeywordListener.onButtonClickListener(teamId, memberId, type, messageId, position);
			} else {
				mKeywordListener.onKeywordClickListener(type, keywordId);
			}
		}
	}
}
