/*
 * Serializable data holder for one group member, with the name and avatar used in member lists.
 * The selected flag is view state kept on the bean itself, so a list that reuses the same objects
 * keeps its choices when it rebinds.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 群成员
 */
public class GroupMemberBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 成员ddhid */
	private String id;
	private String nick_name;
	private String photoUrl;
	/** 在选择列表里是否选中 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
