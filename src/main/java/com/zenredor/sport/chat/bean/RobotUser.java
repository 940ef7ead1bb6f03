/*
 * EaseUser subtype built from a username only, adding no fields or behavior.
 */
package com.zenredor.sport.chat.bean;

import com.easemob.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username);
	}

}
