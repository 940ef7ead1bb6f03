/*
 * One piece of a message's text, with type saying whether the piece is clickable. keywordId
 * identifies the player or team for types 1 and 2.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

/**
 * 消息中的一段文字：type 0 为普通文字，1 为队员，2 为球队（可点击）
 */
public class MessageKeyInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 0 is plain text, 1 is a player and 2 is a team.
	 */
	private int type;
	private String keyword;// 显示的文字
	private String keywordId;// 可点击时的id

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeywordId() {
		return keywordId;
	}

	public void setKeywordId(String keywordId) {
		this.keywordId = keywordId;
	}
}
