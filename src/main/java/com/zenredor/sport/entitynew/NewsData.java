/*
 * Holds one news item: eleven text values plus a list of NewsList parts. It is the payload that
 * NewsResult wraps, and its toString prints the item together with every part. Numeric-looking
 * values such as n_read_number and the datetime are kept as strings, so this class does no
 * counting or date parsing.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;
import java.util.List;

public class NewsData implements Serializable {
	/**
	 * A fixed serial version lets Java deserialize forms written before a field change, leaving
	 * any field absent from the stream null.
	 */
	private static final long serialVersionUID = 1L;
	private String news_id;
	private String channel_id;
	private String n_title;
	private String n_antistop;
	private String n_source;
	private String n_read_number;
	private String n_create_datetime;
	/**
	 * A String rather than a boolean, so checks on it compare text.
	 */
	private String iscollect;
	/**
	 * A single String, separate from the newsData list below; setting one neither fills nor clears
	 * the other.
	 */
	private String n_news_data_list;
	private String a_share_url;
	private String a_share_img;
	/**
	 * A NewsData serializes only if each NewsList and the list object's own class are
	 * serializable. NewsList implements Serializable.
	 */
	private List<NewsList> newsData;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getN_title() {
		return n_title;
	}

	public void setN_title(String n_title) {
		this.n_title = n_title;
	}

	public String getN_antistop() {
		return n_antistop;
	}

	public void setN_antistop(String n_antistop) {
		this.n_antistop = n_antistop;
	}

	public String getN_source() {
		return n_source;
	}

	public void setN_source(String n_source) {
		this.n_source = n_source;
	}

	public String getN_read_number() {
		return n_read_number;
	}

	public void setN_read_number(String n_read_number) {
		this.n_read_number = n_read_number;
	}

	public String getN_create_datetime() {
		return n_create_datetime;
	}

	public void setN_create_datetime(String n_create_datetime) {
		this.n_create_datetime = n_create_datetime;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getN_news_data_list() {
		return n_news_data_list;
	}

	public void setN_news_data_list(String n_news_data_list) {
		this.n_news_data_list = n_news_data_list;
	}

	public String getA_share_url() {
		return a_share_url;
	}

	public void setA_share_url(String a_share_url) {
		this.a_share_url = a_share_url;
	}

	public String getA_share_img() {
		return a_share_img;
	}

	public void setA_share_img(String a_share_img) {
		this.a_share_img = a_share_img;
	}

	public List<NewsList> getNewsData() {
		return newsData;
	}

	public void setNewsData(List<NewsList> newsData) {
		this.newsData = newsData;
	}

	/**
	 * Takes twelve arguments in field order, all strings except the last, so swapping two adjacent
	 * strings compiles and stores values in the wrong fields.
	 */
	public NewsData(String news_id, String channel_id, String n_title,
			String n_antistop, String n_source, String n_read_number,
			String n_create_datetime, String iscollect,
			String n_news_data_list, String a_share_url, String a_share_img,
			List<NewsList> newsData) {
		super();
		this.news_id = news_id;
		this.channel_id = channel_id;
		this.n_title = n_title;
		this.n_antistop = n_antistop;
		this.n_source = n_source;
		this.n_read_number = n_read_number;
		this.n_create_datetime = n_create_datetime;
		this.iscollect = iscollect;
		this.n_news_data_list = n_news_data_list;
		this.a_share_url = a_share_url;
		this.a_share_img = a_share_img;
		this.newsData = newsData;
	}

	public NewsData() {
		super();
	}

	/**
	 * Prints newsData through List.toString, which calls each NewsList's toString. NewsList does
	 * not override it, so the parts print in Object's default class-and-hash form.
	 */
	@Override
	public String toString() {
		return "NewsData [news_id=" + news_id + ", channel_id=" + channel_id
				+ ", n_title=" + n_title + ", n_antistop=" + n_antistop
				+ ", n_source=" + n_source + ", n_read_number=" + n_read_number
				+ ", n_create_datetime=" + n_create_datetime + ", iscollect="
				+ iscollect + ", n_news_data_list=" + n_news_data_list
				+ ", a_share_url=" + a_share_url + ", a_share_img="
				+ a_share_img + ", newsData=" + newsData + "]";
	}

}
