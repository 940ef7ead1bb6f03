/*
 * Serializable ORM entity for an article pushed by a public account, holding its title, summary,
 * thumbnail, page path, share link, account details, read flag and timestamp. The id is an
 * auto-increment primary key. gz_manager_id is stored in the column "gzId", and isReaded in the
 * column named by IS_READED, so queries on read state can use that constant instead of a literal.
 */
package com.easemob.easeui.domain;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 公众账号推送消息内容实体
 */
public class PublicAccountMessageBean implements Serializable {

	/**
	 * 已读状态列名
	 */
	public static final String IS_READED = "isReaded";
	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 数据库主键
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;
	/**
	 * 消息推送id
	 */
	private String push_message_id;
	/**
	 * 发布时间
	 */
	private String pm_update_at;
	/**
	 * 标题
	 */
	private String pm_title;
	/**
	 * 文章访问路径
	 */
	private String pm_pagename;
	/**
	 * 公众号id
	 */
	@Column("gzId")
	private String gz_manager_id;
	/**
	 * 图片路径
	 */
	private String pm_thumbnail;
	/**
	 * 文章摘要
	 */
	private String pm_profile;
	/**
	 * 分享链接
	 */
	private String share_url;
	/**
	 * 公众账号id
	 */
	private String publicId;
	/**
	 * 公众账号名称
	 */
	private String publicName;
	/**
	 * 公众账号头像
	 */
	private String publicLogo;
	/**
	 * 消息内容
	 */
	private String content;

	/**
	 * 是否已阅读
	 */
	@Column(IS_READED)
	private boolean isReaded = false;

	/**
	 * 时间戳
	 */
	private long time;

	/**
	 * A numeric timestamp kept apart from the string pm_update_at; it lets records be ordered
	 * without parsing text.
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPublicId() {
		return publicId;
	}

	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public String getPublicName() {
		return publicName;
	}

	public void setPublicName(String publicName) {
		this.publicName = publicName;
	}

	public String getPublicLogo() {
		return publicLogo;
	}

	public void setPublicLogo(String publicLogo) {
		this.publicLogo = publicLogo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * False for a new bean until setReaded(true) is called; it is persisted under the IS_READED
	 * column.
	 */
	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	/**
	 * Static accessor that only exposes the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getId() {
		return id;
	}

	/**
	 * Under AUTO_INCREMENT the ORM fills this on insert, so a manual value matters only for an
	 * existing row.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public String getPush_message_id() {
		return push_message_id;
	}

	public void setPush_message_id(String push_message_id) {
		this.push_message_id = push_message_id;
	}

	public String getPm_title() {
		return pm_title;
	}

	public void setPm_title(String pm_title) {
		this.pm_title = pm_title;
	}

	/**
	 * Backed by the "gzId" column, not by a column named after the field.
	 */
	public String getGz_manager_id() {
		return gz_manager_id;
	}

	public void setGz_manager_id(String gz_manager_id) {
		this.gz_manager_id = gz_manager_id;
	}

	/**
	 * Returned as stored, with no parsing or formatting.
	 */
	public String getPm_update_at() {
		return pm_update_at;
	}

	public void setPm_update_at(String pm_update_at) {
		this.pm_update_at = pm_update_at;
	}

	public String getPm_pagename() {
		return pm_pagename;
	}

	public void setPm_pagename(String pm_pagename) {
		this.pm_pagename = pm_pagename;
	}

	public String getPm_thumbnail() {
		return pm_thumbnail;
	}

	public void setPm_thumbnail(String pm_thumbnail) {
		this.pm_thumbnail = pm_thumbnail;
	}

	public String getPm_profile() {
		return pm_profile;
	}

	public void setPm_profile(String pm_profile) {
		this.pm_profile = pm_profile;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

}
