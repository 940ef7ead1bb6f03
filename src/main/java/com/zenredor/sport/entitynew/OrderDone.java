/*
 * Holds the details of one finished order: venue name, address and phone, an order id, a use date,
 * a prompt text, a total price, a list of Code entries, a creation time and a week string. It is a
 * plain mutable bean with no logic, and each field is read and written through its own getter and
 * setter. It implements Serializable, so a whole instance, codeList included, can be serialized as
 * long as every Code in the list is serializable too.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDone implements Serializable{
	private String  venue_name;//场馆名称
	private String  uoi_third_id;//订单ID
	private String  uod_use_date;//开始时间
	private String  venue_address;//地址
	private String  venue_phone;//电话
	private String  prompt;//提示
	private double uoi_total_price;
	/**
	 * The setter stores this list reference and the getter returns the same reference without
	 * copying it, so changes a caller makes to the returned list show up in this object.
	 */
	private ArrayList<Code> codeList;
	/**
	 * Kept as a long, unlike uod_use_date, which is text, so the two times cannot be compared
	 * without converting one of them.
	 */
	private long uoi_create_at;
	private String week;
	public String getVenue_name() {
		return venue_name;
	}
	public void setVenue_name(String venue_name) {
		this.venue_name = venue_name;
	}
	public String getUoi_third_id() {
		return uoi_third_id;
	}
	public void setUoi_third_id(String uoi_third_id) {
		this.uoi_third_id = uoi_third_id;
	}
	public String getUod_use_date() {
		return uod_use_date;
	}
	public void setUod_use_date(String uod_use_date) {
		this.uod_use_date = uod_use_date;
	}
	public String getVenue_address() {
		return venue_address;
	}
	public void setVenue_address(String venue_address) {
		this.venue_address = venue_address;
	}
	public String getVenue_phone() {
		return venue_phone;
	}
	public void setVenue_phone(String venue_phone) {
		this.venue_phone = venue_phone;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public double getUoi_total_price() {
		return uoi_total_price;
	}
	public void setUoi_total_price(double uoi_total_price) {
		this.uoi_total_price = uoi_total_price;
	}
	public ArrayList<Code> getCodeList() {
		return codeList;
	}
	public void setCodeList(ArrayList<Code> codeList) {
		this.codeList = codeList;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public long getUoi_create_at() {
		return uoi_create_at;
	}
	public void setUoi_create_at(long uoi_create_at) {
		this.uoi_create_at = uoi_create_at;
	}

	/**
	 * Fills every field except uoi_create_at and week, which stay 0 and null until
	 * setUoi_create_at and setWeek are called.
	 */
	public OrderDone(String venue_name, String uoi_third_id,
			String uod_use_date, String venue_address, String venue_phone,
			String prompt, double uoi_total_price, ArrayList<Code> codeList) {
		super();
		this.venue_name = venue_name;
		this.uoi_third_id = uoi_third_id;
		this.uod_use_date = uod_use_date;
		this.venue_address = venue_address;
		this.venue_phone = venue_phone;
		this.prompt = prompt;
		this.uoi_total_price = uoi_total_price;
		this.codeList = codeList;
	}
	

	
	public OrderDone() {
		super();
	}
	
}
