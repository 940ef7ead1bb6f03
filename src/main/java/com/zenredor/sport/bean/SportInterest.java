/*
 * One class covers both server shapes, so code that reads it must use the pair that matches its
 * source, and iid is an int while id is a String. It declares no serialVersionUID, so Java
 * computes the default one.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 运动兴趣：列表里为 iid/iname，用户资料里为 id/name；is_select 为 1 表示选中
 */
public class SportInterest implements Serializable {

	private int iid;
	private String iname;
	private int is_select;
	private String id;
	private String name;

	public SportInterest() {
	}

	/**
	 * Builds a list-style entry; id and name stay null and is_select starts at 0.
	 */
	public SportInterest(int iid, String iname) {
		this.iid = iid;
		this.iname = iname;
	}

	public int getIid() {
		return iid;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

	public int getIs_select() {
		return is_select;
	}

	public void setIs_select(int is_select) {
		this.is_select = is_select;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
