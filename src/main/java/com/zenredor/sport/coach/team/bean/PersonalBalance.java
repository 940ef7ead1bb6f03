/*
 * Holds one user's monthly revenue, monthly expenses and personal balance, keyed by user id, as
 * plain strings with getters and setters. Because it is Serializable, it can be passed whole
 * between components.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

public class PersonalBalance implements Serializable
{
	/**
	 * Amounts are kept as strings exactly as given; nothing here parses or checks them.
	 */
	private String monthRevenue;//月收入
	private String monthExpenses;//月支出
	private String personalBalance;//个人余额
	private String userId;//用户id

	public String getMonthRevenue()
	{
		return monthRevenue;
	}
	public void setMonthRevenue(String monthRevenue)
	{
		this.monthRevenue = monthRevenue;
	}
	public String getMonthExpenses()
	{
		return monthExpenses;
	}
	public void setMonthExpenses(String monthExpenses)
	{
		this.monthExpenses = monthExpenses;
	}
	public String getPersonalBalance()
	{
		return personalBalance;
	}
	public void setPersonalBalance(String personalBalance)
	{
		this.personalBalance = personalBalance;
	}
	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
