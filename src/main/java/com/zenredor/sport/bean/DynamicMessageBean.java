/*
 * Serializable message record that LiteOrm can persist: the database fills id on insert, isReaded
 * is stored under the column named by IS_READED with a default of false, and the remaining fields
 * are plain strings plus an int type and a long time set through setters. Only the default
 * constructor exists, so every field starts null, zero or false until set.
 */
package com.zenredor.sport.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 *	动态消息
 */

public class DynamicMessageBean implements Serializable{
	
	public static final String IS_READED = "isReaded";
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Left at 0 on new objects; AUTO_INCREMENT tells LiteOrm to let the database assign the value
	 * on insert.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;

    private String dzId;
    
	private String usernicename;
	
	
	private String userphotourl;
	private String dyqphotos;
	
	private String content;
	
	private String commonId;

	private String dyqcontent;
	/** 
	 *	类型
	 */
	private int type;
	
	/** 
	 *	是否已读
	 */
	@Column("isReaded")
	@Default("false")
	private boolean isReaded;
	
	private String ddhid;
	
	/** 
	 *	评论or点赞的时间
	 */
	private long time;
	
	private String dyqId;
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public DynamicMessageBean() {
		super();
	}

	public String getDzId() {
		return dzId;
	}

	public void setDzId(String dzId) {
		this.dzId = dzId;
	}

	/**
	 * Returns the column-name constant, not this message's read state; isReaded() gives the
	 * instance flag.
	 */
	public static String getIsReaded() {
		return IS_READED;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getDyqId() {
		return dyqId;
	}

	public void setDyqId(String dyqId) {
		this.dyqId = dyqId;
	}

	public String getDdhid() {
		return ddhid;
	}

	public void setDdhid(String ddhid) {
		this.ddhid = ddhid;
	}

	public String getCommonId() {
		return commonId;
	}

	public void setCommonId(String commonId) {
		this.commonId = commonId;
	}

	public String getUserphotourl() {
		return userphotourl;
	}

	public void setUserphotourl(String userphotourl) {
		this.userphotourl = userphotourl;
	}

	public String getUsernicename() {
		return usernicename;
	}

	public void setUsernicename(String usernicename) {
		this.usernicename = usernicename;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDyqcontent() {
		return dyqcontent;
	}

	public void setDyqcontent(String dyqcontent) {
		this.dyqcontent = dyqcontent;
	}

	public String getDyqphotos() {
		return dyqphotos;
	}

	public void setDyqphotos(String dyqphotos) {
		this.dyqphotos = dyqphotos;
	}

	
}
