/*
 * One match report: the home and away team names, their scores and their logo addresses, with the
 * report's id and creation time.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

/**
 * 比赛战报：主队与客队的名称、队徽和比分
 */
public class TeamReport implements Serializable {

	private static final long serialVersionUID = 1L;
	private String reportId;
	private String hostName;
	/**
	 * Scores are held as text, so a result must be parsed before the two sides are compared.
	 */
	private String hostScore;
	private String hostUrl;// 主队队徽
	private String guestName;
	/**
	 * The guest score is text like the host score.
	 */
	private String guestScore;
	private String guestUrl;// 客队队徽
	private String createTime;

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostScore() {
		return hostScore;
	}

	public void setHostScore(String hostScore) {
		this.hostScore = hostScore;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getGuestScore() {
		return guestScore;
	}

	public void setGuestScore(String guestScore) {
		this.guestScore = guestScore;
	}

	public String getGuestUrl() {
		return guestUrl;
	}

	public void setGuestUrl(String guestUrl) {
		this.guestUrl = guestUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
