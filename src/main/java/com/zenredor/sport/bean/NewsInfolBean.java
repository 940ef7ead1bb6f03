/*
 * Serializable news item made of eight strings, each filled only through its setter; no
 * constructor is declared, so all start null. No serialVersionUID is declared, so Java computes
 * one from the class shape, and adding or removing a field makes previously serialized instances
 * fail to deserialize.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
* @ClassName: NewsInfolBean
* @Description: 首页新闻信息
*
*/
public class NewsInfolBean implements Serializable{
	/** 新闻id */
	private String news_id; 
	/** 新闻标题 */
    private String n_title;                
	/** 编辑时间（日期格式） */
	private String n_create_datetime;      
	/** 新闻图片分辨率(宽、高、最小值） ，逗号分隔 */
	private String news_id_width_height_min; 
	/** 新闻图片图片名称 */
	private String n_img_name;               
	/** 新闻链接地址 */
	private String news_url;                
	/** 新闻来源 */
	private String n_source; 
	/** 新闻编辑内容 */
	private String n_intro ;
	
	
	public String getN_title() {
		return n_title;
	}
	public void setN_title(String n_title) {
		this.n_title = n_title;
	}
	/**
	 * A string, not a parsed date; ordering or formatting news by time requires parsing outside
	 * this class.
	 */
	public String getN_create_datetime() {
		return n_create_datetime;
	}
	public void setN_create_datetime(String n_create_datetime) {
		this.n_create_datetime = n_create_datetime;
	}
	public String getNews_url() {
		return news_url;
	}
	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}
	public String getN_source() {
		return n_source;
	}
	public void setN_source(String n_source) {
		this.n_source = n_source;
	}
	public String getNews_id() {
		return news_id;
	}
	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}
	public String getN_intro() {
		return n_intro;
	}
	public void setN_intro(String n_intro) {
		this.n_intro = n_intro;
	} 
	
	/**
	 * Returns the raw combined string; splitting it into numbers, and handling a missing or
	 * malformed part, is left to the caller.
	 */
	public String getNews_id_width_height_min() {
		return news_id_width_height_min;
	}
	public void setNews_id_width_height_min(String news_id_width_height_min) {
		this.news_id_width_height_min = news_id_width_height_min;
	}
	public String getN_img_name() {
		return n_img_name;
	}
	public void setN_img_name(String n_img_name) {
		this.n_img_name = n_img_name;
	}
	
	
}
