/*
 * Data holder for the leaf level of the province, city and district tree, linked upward by pid.
 * isSelected is an int flag rather than a boolean and is set and read through plain accessors.
 */
package com.zenredor.sport.bean;

/**
 * 区县：pid 为所属市；isSelected 为界面的选中标记（1 选中）
 */
public class DistrictDataRegist {

	private int id;
	private String title;
	private int pid;
	private int isSelected;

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

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
}
