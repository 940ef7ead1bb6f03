/*
 * One team cost category. The server supplies the id and name. is_choose and is_delete are integer
 * flags that the shown code only stores and returns.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

/**
 * 球队费用类别
 */
public class CostCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The field name is upper case, which gives the accessors the names getID and setID.
	 */
	private String ID;// 类别id
	private String name;// 类别名称
	private int is_choose;// 1：选中，0未选中（本地状态）
	private int is_delete;// 0不可以删除，1可以删除（本地状态）

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIs_choose() {
		return is_choose;
	}

	public void setIs_choose(int is_choose) {
		this.is_choose = is_choose;
	}

	public int getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}
}
