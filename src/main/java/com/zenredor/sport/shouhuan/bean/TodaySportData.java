/*
 * Serializable holder for the current day's date, step count, walk distance and sleep time, all as
 * strings with plain getters and setters. Unlike HistorySportData it also carries walk_steps; no
 * parsing or checking happens here, so any string, including null, is kept as given.
 */
package com.zenredor.sport.shouhuan.bean;

import java.io.Serializable;

public class TodaySportData implements Serializable {

	private String date;
	private String walk_steps;
	private String walk_distance;
	private String sleepTime;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWalk_steps() {
		return walk_steps;
	}

	public void setWalk_steps(String walk_steps) {
		this.walk_steps = walk_steps;
	}

	public String getWalk_distance() {
		return walk_distance;
	}

	public void setWalk_distance(String walk_distance) {
		this.walk_distance = walk_distance;
	}

	public String getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}

}
