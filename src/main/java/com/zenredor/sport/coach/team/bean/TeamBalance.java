/*
 * Holds one team's monthly revenue, monthly expenses and team balance, keyed by team id, as plain
 * strings with getters and setters. Because it is Serializable, it can be passed whole.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

public class TeamBalance implements Serializable
{
	/**
	 * Amounts are stored as given text; converting and checking them falls to callers.
	 */
	private String monthRevenue;//月收入
	private String monthExpenses;//月支出
	private String teamBalance;//团队余额
	private String teamId;//团队id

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
	public String getTeamBalance()
	{
		return teamBalance;
	}
	public void setTeamBalance(String teamBalance)
	{
		this.teamBalance = teamBalance;
	}
	public String getTeamId()
	{
		return teamId;
	}
	public void setTeamId(String teamId)
	{
		this.teamId = teamId;
	}
}
