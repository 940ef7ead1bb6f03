/*
 * Serializable holder for one past day's date, walk distance and sleep time, all kept as strings;
 * DatasAdapter parses walk_distance and sleepTime as integers, so they must hold whole numbers
 * there.
 */
package com.zenredor.sport.shouhuan.bean;

import java.io.Serializable;

public class HistorySportData implements Serializable {
	
	private String date;
	private String walk_distance;
	private String sleepTime;
	
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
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
