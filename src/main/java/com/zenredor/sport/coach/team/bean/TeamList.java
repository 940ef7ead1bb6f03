/*
 * One row of a team list: id, name, logo address, member count and the user's role, all as
 * strings.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

/**
 * 球队列表中的一项
 */
public class TeamList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String teamId;
	private String teamName;// 球队名称
	private String teamLogo;// 队徽地址
	/**
	 * The count is held as text, so it must be parsed before any arithmetic.
	 */
	private String memberNum;// 成员人数
	/**
	 * The role is a string here, while TeamMembers keeps its role as an int with its own set of
	 * values.
	 */
	private String role;// 1 队长（创建者），2 队员

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamLogo() {
		return teamLogo;
	}

	public void setTeamLogo(String teamLogo) {
		this.teamLogo = teamLogo;
	}

	public String getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
