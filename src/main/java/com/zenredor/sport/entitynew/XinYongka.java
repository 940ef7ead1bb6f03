/*
 * Serializable icon and name pair. The no-argument constructor leaves icon 0 and name null, the
 * two-argument one fills both, and icon has no setter afterwards. RongBao extends it unchanged.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 可绑定的银行：图标和名称
 */
public class XinYongka implements Serializable {
	private static final long serialVersionUID = 1L;
	private int icon;
	private String name;

	public XinYongka() {
		super();
	}

	public XinYongka(int icon, String name) {
		super();
		this.icon = icon;
		this.name = name;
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

}
