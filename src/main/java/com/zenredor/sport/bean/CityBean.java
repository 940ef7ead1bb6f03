/*
 * Holds one city entry for a picker: a title, an int id and a selected flag. It is Serializable,
 * so it can travel in intents and bundles, and the two-argument constructor leaves selected false.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 城市选择里的一项：名称、序号和是否选中
 */
public class CityBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private int id;
	private boolean selected;

	public CityBean() {
		super();
	}

	public CityBean(String title, int id) {
		super();
		this.title = title;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
