/*
 * Serializable holder for one search-history string; content stays null until set.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 搜索历史里的一条文字
 */
public class SearchData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;

	public SearchData() {
		super();
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
