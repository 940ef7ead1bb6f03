/*
 * Wraps a list of EaseUser members. The list starts as an empty ArrayList, but setUser stores
 * whatever is passed, including null.
 */
package com.zenredor.sport.bean;

import com.easemob.easeui.domain.EaseUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表
 */
public class GroupMemberInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<EaseUser> user = new ArrayList<EaseUser>();

	public List<EaseUser> getUser() {
		return user;
	}

	public void setUser(List<EaseUser> user) {
		this.user = user;
	}
}
