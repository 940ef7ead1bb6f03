package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 融宝支付可选的银行：图标和名称
 */
public class RongBao implements Serializable {
	private static final long serialVersionUID = 1L;
	private int icon;
	private String name;

	public RongBao() {
		super();
	}

	public RongBao(int icon, String name) {
		super();
		this.icon = icon;
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
