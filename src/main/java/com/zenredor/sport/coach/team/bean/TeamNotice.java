/*
 * One team notice: its id, its text and its creation time, all as strings.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

/**
 * 球队公告
 */
public class TeamNotice implements Serializable {

	private static final long serialVersionUID = 1L;
	private String noticeId;
	private String content;// 公告内容
	private String createTime;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
