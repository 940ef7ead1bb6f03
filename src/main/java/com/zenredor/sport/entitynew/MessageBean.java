/*
 * Carries one pushed message as twelve text fields with getters and setters and no logic. It
 * declares no constructor, so Java supplies the public no-argument one, and every field starts
 * null until it is set.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 描 述： 实体类 启 动&gt;&gt;消息推送添加类型
 */
public class MessageBean implements Serializable {

	/**
	 * A fixed serial version stops Java from computing one from the class shape. Adding or
	 * removing fields still lets older serialized forms load, and any field absent from the stream
	 * is left null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String, including the ids and pm_update_at, so any parsing into numbers or
	 * times happens outside this class.
	 */
	private String	push_message_id;
	private String	pm_title;
	private String	gzid;
	private String	gz_manager_id;
	private String	ddhid;
	private String	msgid;
	private String	msgtype;
	private String	pm_pagename;
	private String	pm_profile;
	private String	pm_thumbnail;
	private String	pm_update_at;
	private String	share_url;

	public String getPm_title() {
		return pm_title;
	}

	public void setPm_title(String pm_title) {
		this.pm_title = pm_title;
	}

	public String getPm_profile() {
		return pm_profile;
	}

	public void setPm_profile(String pm_profile) {
		this.pm_profile = pm_profile;
	}

	public String getPm_thumbnail() {
		return pm_thumbnail;
	}

	public void setPm_thumbnail(String pm_thumbnail) {
		this.pm_thumbnail = pm_thumbnail;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getPush_message_id() {
		return push_message_id;
	}

	public void setPush_message_id(String push_message_id) {
		this.push_message_id = push_message_id;
	}

	public String getDdhid() {
		return ddhid;
	}

	public void setDdhid(String ddhid) {
		this.ddhid = ddhid;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	/**
	 * msgtype is held as text, so callers compare it as a string.
	 */
	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getPm_update_at() {
		return pm_update_at;
	}

	public void setPm_update_at(String pm_update_at) {
		this.pm_update_at = pm_update_at;
	}

	public String getGzid() {
		return gzid;
	}

	public void setGzid(String gzid) {
		this.gzid = gzid;
	}

	public String getGz_manager_id() {
		return gz_manager_id;
	}

	public void setGz_manager_id(String gz_manager_id) {
		this.gz_manager_id = gz_manager_id;
	}

	public String getPm_pagename() {
		return pm_pagename;
	}

	public void setPm_pagename(String pm_pagename) {
		this.pm_pagename = pm_pagename;
	}

}
