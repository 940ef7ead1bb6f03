/*
 * Serializable payment option built in one step through its constructor. It has no no-argument
 * constructor and icon has no setter, so the icon is fixed at creation while name, content and
 * if_choose can change.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 一种支付方式：图标、名称、说明和是否选中(1 选中)
 */
public class PayMode implements Serializable {
	private static final long serialVersionUID = 1L;
	private int icon;
	private String name;
	private String content;
	/**
	 * A plain int flag; keeping a single option chosen is left to the caller.
	 */
	private int if_choose;

	public PayMode(int icon, String name, String content, int if_choose) {
		super();
		this.icon = icon;
		this.name = name;
		this.content = content;
		this.if_choose = if_choose;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIf_choose() {
		return if_choose;
	}

	public void setIf_choose(int if_choose) {
		this.if_choose = if_choose;
	}

}
