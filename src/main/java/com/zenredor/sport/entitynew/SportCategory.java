/*
 * Describes one sport category with an icon string, a last-update time, an id and a name. It is a
 * plain mutable bean filled either by the four-argument constructor or by its setters.
 */
package com.zenredor.sport.entitynew;

public class SportCategory {
	private String sport_logopic; //运动图标
	/**
	 * Stored as a long, while ProductData keeps its own updatetime as a String, so the two cannot
	 * be compared without converting one of them.
	 */
	private long updatetime; //最后更新时间
	private int sport_id; //运动分类id
	private String sport_name; //运动名称
	
	public SportCategory() {
		super();
	}
	public SportCategory(String sport_logopic, long updatetime, int sport_id,
			String sport_name) {
		super();
		this.sport_logopic = sport_logopic;
		this.updatetime = updatetime;
		this.sport_id = sport_id;
		this.sport_name = sport_name;
	}
	public String getSport_logopic() {
		return sport_logopic;
	}
	public void setSport_logopic(String sport_logopic) {
		this.sport_logopic = sport_logopic;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
	public int getSport_id() {
		return sport_id;
	}
	public void setSport_id(int sport_id) {
		this.sport_id = sport_id;
	}
	public String getSport_name() {
		return sport_name;
	}
	public void setSport_name(String sport_name) {
		this.sport_name = sport_name;
	}

}
