/* Stand-in for the EaseMob chat demo (chatuidemo, not on Maven Central): the parts the app uses. */
package com.easemob.chatuidemo.domain;

import com.easemob.chat.EMContact;

/** 通讯录里的联系人：带分组字母和未读数 */
public class User extends EMContact {
	private static final long serialVersionUID = 1L;
	private int unreadMsgCount;
	private String header;

	public User() {
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
