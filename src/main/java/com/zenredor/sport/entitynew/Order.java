/*
 * Serializable description of one chosen venue slot: an int item id plus date, time and place
 * strings. It holds no price or status.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 选中的一块场地：场次id、日期、时间段和场地名，提交订单时用
 */
public class Order implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The only numeric field; the other three are free text, and no format is checked here.
	 */
	private int venue_product_item_id;
	private String date;
	private String time;
	private String place;

	public Order() {
		super();
	}

	public int getVenue_product_item_id() {
		return venue_product_item_id;
	}

	public void setVenue_product_item_id(int venue_product_item_id) {
		this.venue_product_item_id = venue_product_item_id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

}
