/*
 * Top level of the province, city and district tree: childs holds the CityDataRegist entries whose
 * pid points back here. Like the lower levels, it carries its own pid and has plain accessors
 * only.
 */
package com.zenredor.sport.bean;

import java.util.List;

/**
 * 省：childs 为其下的市
 */
public class ProvinceDataRegist {

	private int id;
	private String title;
	private int pid;
	private List<CityDataRegist> childs;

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

	public List<CityDataRegist> getChilds() {
		return childs;
	}

	public void setChilds(List<CityDataRegist> childs) {
		this.childs = childs;
	}
}
