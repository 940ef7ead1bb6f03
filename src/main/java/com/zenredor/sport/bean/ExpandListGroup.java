/*
 * Named group of ExpandListChild entries, persisted through LiteOrm with a database-assigned id
 * and its groupId stored in the column named by GROUP_ID. It keeps two separate child lists,
 * friend and expandListChilds, each starting as its own empty ArrayList, and an isSelected flag
 * that @Ignore keeps out of storage.
 */
package com.zenredor.sport.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpandListGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Ignore
	private boolean isSelected;
	/**
	 * 成员
	 */
	private List<ExpandListChild> friend = new ArrayList<ExpandListChild>();
	/**
	 * 成员
	 */
	private List<ExpandListChild> expandListChilds = new ArrayList<ExpandListChild>();

	public List<ExpandListChild> getExpandListChilds() {
		return expandListChilds;
	}

	/**
	 * Replaces the list reference rather than copying; passing null makes later
	 * getExpandListChilds calls return null, and setFriend behaves the same way.
	 */
	public void setExpandListChilds(List<ExpandListChild> expandListChilds) {
		this.expandListChilds = expandListChilds;
	}

	private String groupName;
	public static String GROUP_ID = "groupId";
	@Column("groupId")
	private String groupId;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public ExpandListGroup() {
	}

	public ExpandListGroup(String groupName, String groupId) {
		super();
		this.groupName = groupName;
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List<ExpandListChild> getFriend() {
		return friend;
	}

	public void setFriend(List<ExpandListChild> friend) {
		this.friend = friend;
	}

}
