/*
 * One team member. It holds the member and user ids, names, avatar address, role, amount paid and
 * join time. is_choose records local selection.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

/**
 * 球队成员
 */
public class TeamMembers implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * memberId and userId are separate fields, so the same user in two teams can have two member
	 * ids.
	 */
	private String memberId;
	private String userId;
	private String userName;
	private String memberName;
	private String nick_name;
	private String photoUrl;// 头像地址
	/**
	 * This role is an int with four values, unlike the string role in TeamList.
	 */
	private int role;// 1 队员，2 队长，3 领队，4 教练
	/**
	 * The amount paid is held as text, so it must be parsed before totals are added up.
	 */
	private String money;// 已缴费用
	private String createTime;// 入队时间
	private int is_choose;// 1：选中，0未选中（本地状态）

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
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

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIs_choose() {
		return is_choose;
	}

	public void setIs_choose(int is_choose) {
		this.is_choose = is_choose;
	}
}
