/*
 * Member row for a grouped list, persisted through LiteOrm with a database-assigned id. It carries
 * member details as strings, a memberType int, a back-reference to its ExpandListGroup, and two
 * flags: isSelected, which @Ignore keeps out of the table, and canBeChanged, which starts true.
 */
package com.zenredor.sport.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class ExpandListChild implements Serializable {

	/**
	 * These hold 1, 2 and 3; memberType is a plain int defaulting to 0, and nothing in this class
	 * checks it against them.
	 */
	public static final int TYPE_COACH = 1;
	public static final int TYPE_LEADER = 2;
	public static final int TYPE_MEMBER = 3;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	private static final long serialVersionUID = 1L;
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;
	/**
	 * Public as well as wrapped by accessors, so code may write it directly; both paths reach the
	 * same field.
	 */
	@Ignore
	public boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public ExpandListChild() {

	}

	/**
	 * Sets only fddhNickName; every other field keeps its default, so memberType is 0 and
	 * canBeChanged is true.
	 */
	public ExpandListChild(String userName) {
		this.fddhNickName = userName;
	}

	/**
	 * Setting this does not add the child to the group's lists; callers keep the group and child
	 * links in step.
	 */
	private ExpandListGroup expandListGroup;

	public boolean isCanBeChanged() {
		return canBeChanged;
	}

	public void setCanBeChanged(boolean canBeChanged) {
		this.canBeChanged = canBeChanged;
	}

	/**
	 * 是否可被选择
	 */

	private boolean canBeChanged = true;
	private int memberType;

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public ExpandListGroup getExpandListGroup() {
		return expandListGroup;
	}

	public void setExpandListGroup(ExpandListGroup expandListGroup) {
		this.expandListGroup = expandListGroup;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private String photoUrl;

	private String friendId;

	private String friendGroupId;

	private String fddhNickName;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getFriendGroupId() {
		return friendGroupId;
	}

	public String getFddhNickName() {
		return fddhNickName;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setFriendGroupId(String friendGroupId) {
		this.friendGroupId = friendGroupId;
	}

	public void setFddhNickName(String fddhNickName) {
		this.fddhNickName = fddhNickName;
	}

}
