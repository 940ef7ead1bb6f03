/*
 * Carries the same four text values as AreaList plus a list of AreaList children, so one CityList
 * is a node with nested entries under list. It sits inside CityData and does no work beyond
 * storing and printing its values.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;
import java.util.List;

public class CityList  implements Serializable {
	private String area;
	private String aoc_children;
	private String province;
	private String aoc_update_datetime;
	/**
	 * Keeps whatever list reference the constructor or setter is given, which may be null, so code
	 * walking the nesting should check before iterating.
	 */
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
	 * AreaList does not override toString, so the list part prints each element in Object's
	 * default class-and-hash form.
	 */
	@Override
	public String toString() {
		return "CityList [area=" + area + ", aoc_children=" + aoc_children
				+ ", province=" + province + ", aoc_update_datetime="
				+ aoc_update_datetime + ", list=" + list + "]";
	}
	
	
	
}
