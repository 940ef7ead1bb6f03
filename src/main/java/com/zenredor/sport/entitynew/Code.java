/*
 * Holds one order-detail record as plain values: a place name, a code string, a status flag, a
 * numeric detail id, a time string, a price and a title. It is Serializable and has no validation,
 * so every field takes whatever the caller or deserializer supplies.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

public class Code implements Serializable {
	private String uod_venue_place_name;//场地名称
	private String uod_code;//兑换码
	/**
	 * The status is a String, so the values in the comment are compared as text, for example
	 * "1".equals(getUod_order_status()), not as numbers.
	 */
	private String uod_order_status;//1= 未使用  2=已使用
	/**
	 * Stays 0 after the no-argument constructor until the setter or the full constructor assigns
	 * it.
	 */
	private int user_order_detail_id;//订单详情的Id
	private String uod_use_time;//时间
	/**
	 * Stored as a double, so sums of such values carry binary rounding: 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double uod_product_price;//课程价格或者是活动元素
	private String uoi_third_title;//课程名称
	
	public Code() {
		super();
	}
	public Code(String uod_venue_place_name, String uod_code,
			String uod_order_status, int user_order_detail_id,
			String uod_use_time, double uod_product_price,
			String uoi_third_title) {
		super();
		this.uod_venue_place_name = uod_venue_place_name;
		this.uod_code = uod_code;
		this.uod_order_status = uod_order_status;
		this.user_order_detail_id = user_order_detail_id;
		this.uod_use_time = uod_use_time;
		this.uod_product_price = uod_product_price;
		this.uoi_third_title = uoi_third_title;
	}
	public String getUod_venue_place_name() {
		return uod_venue_place_name;
	}
	public void setUod_venue_place_name(String uod_venue_place_name) {
		this.uod_venue_place_name = uod_venue_place_name;
	}
	public String getUod_code() {
		return uod_code;
	}
	public void setUod_code(String uod_code) {
		this.uod_code = uod_code;
	}
	public String getUod_order_status() {
		return uod_order_status;
	}
	public void setUod_order_status(String uod_order_status) {
		this.uod_order_status = uod_order_status;
	}
	public int getUser_order_detail_id() {
		return user_order_detail_id;
	}
	public void setUser_order_detail_id(int user_order_detail_id) {
		this.user_order_detail_id = user_order_detail_id;
	}
	public String getUod_use_time() {
		return uod_use_time;
	}
	public void setUod_use_time(String uod_use_time) {
		this.uod_use_time = uod_use_time;
	}
	public double getUod_product_price() {
		return uod_product_price;
	}
	public void setUod_product_price(double uod_product_price) {
		this.uod_product_price = uod_product_price;
	}
	public String getUoi_third_title() {
		return uoi_third_title;
	}
	public void setUoi_third_title(String uoi_third_title) {
		this.uoi_third_title = uoi_third_title;
	}
	
}
