/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui.domain;

import com.easemob.chat.EMContact;

/** 聊天里的一个用户：用户名之外带上 app 服务器给的昵称、头像、是否好友等 */
public class EaseUser extends EMContact {
	private static final long serialVersionUID = 1L;
	/** 按昵称首字母分组用 */
	private String initialLetter;
	private String avatar;
	private String id;
	private String nick_name;
	private String photoUrl;
	/** 1 好友，2 已删除，-1 附近的人等陌生人，0 未知 */
	private int isFriend;
	/** 用户类别，"2" 为场馆客服 */
	private String hx_user_type;
	private String gzid;
	private String mobile;

	public EaseUser() {
	}

	public EaseUser(String username) {
		super(username);
		this.id = username;
	}

	public String getInitialLetter() {
		return initialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public String getHx_user_type() {
		return hx_user_type;
	}

	public void setHx_user_type(String hx_user_type) {
		this.hx_user_type = hx_user_type;
	}

	public String getGzid() {
		return gzid;
	}

	public void setGzid(String gzid) {
		this.gzid = gzid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
