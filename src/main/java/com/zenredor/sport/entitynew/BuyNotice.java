/*
 * Serializable title and content pair for a purchase note; both fields stay null until set.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 订单详情的购买须知：标题和内容
 */
public class BuyNotice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;

	public BuyNotice() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
