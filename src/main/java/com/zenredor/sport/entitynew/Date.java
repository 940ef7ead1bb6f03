/*
 * Serializable day entry holding date, week and an if_choose flag. The class name clashes with
 * java.util.Date, so a file importing both must qualify one of them.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 选场页顶部的一天：日期(MM-dd)、星期和是否选中(1 选中)
 */
public class Date implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private String week;
	/**
	 * A plain int flag; nothing here keeps only one Date selected.
	 */
	private int if_choose;

	public Date() {
		super();
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public int getIf_choose() {
		return if_choose;
	}

	public void setIf_choose(int if_choose) {
		this.if_choose = if_choose;
	}

}
