/*
 * Data holder for one city in a province, city and district tree: pid links it to its parent and
 * childs holds its DistrictDataRegist entries. It has only plain accessors, so childs stays null
 * until set.
 */
package com.zenredor.sport.bean;

import java.util.List;

/**
 * 市：pid 为所属省，childs 为其下的区县
 */
public class CityDataRegist {

	private int id;
	private String title;
	private int pid;
	private List<DistrictDataRegist> childs;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public List<DistrictDataRegist> getChilds() {
		return childs;
	}

	public void setChilds(List<DistrictDataRegist> childs) {
		this.childs = childs;
	}
}
