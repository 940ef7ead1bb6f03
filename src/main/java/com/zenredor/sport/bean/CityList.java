/*
 * Middle level between CityData and AreaList: it repeats the four string fields of AreaList and
 * adds a list of AreaList children. The list is assigned by reference with no copy, so later
 * changes to the passed list show up in this object; the no-argument constructor leaves it null.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable{
	
	private String area;
	private String aoc_children;
	private String province;
	private String aoc_update_datetime;
	private List<AreaList> list;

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

	public List<AreaList> getList() {
		return list;
	}

	public void setList(List<AreaList> list) {
		this.list = list;
	}

	public CityList(String area, String aoc_children, String province,
			String aoc_update_datetime, List<AreaList> list) {
		super();
		this.area = area;
		this.aoc_children = aoc_children;
		this.province = province;
		this.aoc_update_datetime = aoc_update_datetime;
		this.list = list;
	}

	public CityList() {
		super();
	}

	/**
	 * Nested AreaList entries print with Object's default toString, a type name and hash, because
	 * AreaList declares no override.
	 */
	@Override
	public String toString() {
		return "CityList [area=" + area + ", aoc_children=" + aoc_children
				+ ", province=" + province + ", aoc_update_datetime="
				+ aoc_update_datetime + ", list=" + list + "]";
	}

	
}
