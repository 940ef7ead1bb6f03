/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import java.io.Serializable;

/** 联系人：以用户名区分 */
public class EMContact implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String username;
	protected String nick;

	public EMContact() {
	}

	public EMContact(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EMContact && username != null && username.equals(((EMContact) o).username);
	}

	@Override
	public int hashCode() {
		return username == null ? 0 : username.hashCode();
	}

	@Override
	public String toString() {
		return nick != null ? nick : username;
	}
}
