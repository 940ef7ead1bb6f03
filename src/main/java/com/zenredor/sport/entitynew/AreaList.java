/*
 * Holds four text values for one entry that CityList nests in its list. Instances only carry
 * state, with no checks and no derived values.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

public class AreaList implements Serializable {
	 
	private String area;
	private String aoc_children;
	private String province;
	private String aoc_update_datetime;
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAoc_children() {
		return aoc_children;
	}
	public void setAoc_children(String aoc_children) {
		this.aoc_children = aoc_children;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getAoc_update_datetime() {
		return aoc_update_datetime;
	}
	public void setAoc_update_datetime(String aoc_update_datetime) {
		this.aoc_update_datetime = aoc_update_datetime;
	}
	/**
	 * Stores each argument as given, with no null or format checks. The no-argument constructor
	 * below leaves all four fields null until the setters run.
	 */
	public AreaList(String area, String aoc_children, String province,
			String aoc_update_datetime) {
		super();
		this.area = area;
		this.aoc_children = aoc_children;
		this.province = province;
		this.aoc_update_datetime = aoc_update_datetime;
	}
	public AreaList() {
		super();
	}
	

}
