/*
 * One entry in a cost breakdown, giving the category name, the amount, the time and the members it
 * involves.
 */
package com.zenredor.sport.coach.team.bean;

import java.util.List;
import java.io.Serializable;

/**
 * 费用明细中的一笔：type 1 为缴费，其它为支出
 */
public class PersonalDetailCost implements Serializable {

	private static final long serialVersionUID = 1L;
	private String itemName;// 费用类别名称
	/**
	 * The amount is a double, so sums of fees may carry binary rounding.
	 */
	private double fee;// 金额
	/**
	 * The kind is text, so a check for a payment compares against the string "1", not the number
	 * 1.
	 */
	private String type;// 1 缴费，其它支出
	private String createTime;
	private List<TeamMembers> users;// 这笔费用涉及的队员

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<TeamMembers> getUsers() {
		return users;
	}

	public void setUsers(List<TeamMembers> users) {
		this.users = users;
	}
}
