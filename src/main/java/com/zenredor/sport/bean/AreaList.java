/*
 * Plain serializable holder for one area record: four string fields set either through the
 * all-fields constructor or one by one through setters, with the no-argument constructor leaving
 * every field null. CityList nests a list of these, so an AreaList is the leaf level of the
 * CityData to CityList to AreaList chain.
 */
package com.zenredor.sport.bean;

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
