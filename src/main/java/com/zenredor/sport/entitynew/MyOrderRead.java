/*
 * Holds one order as read back: order-level values plus a list of MyOrderReadInner lines, each
 * with its own price, date, place, time and count. The outer object also carries uod_product_price
 * and uod_use_date, which appear on each inner line too. Nothing here keeps them in step or
 * derives the total from the lines.
 */
package com.zenredor.sport.entitynew;

import java.util.List;

public class MyOrderRead {
	private String venue_name;
	/**
	 * An int here while uoi_total_price is a double, so a fractional product price cannot be held
	 * at this level.
	 */
	private int uod_product_price;
	private String uod_use_date;
	private int user_order_id;
	/**
	 * The status is a String, unlike MyOrder's int type, so it is compared as text.
	 */
	private String uoi_order_status;
	private double uoi_total_price;
	private String coverpic;
	private List<MyOrderReadInner> orderReadInnerList;
	private String uoi_number;
	private int venue_product_type;
	
	public MyOrderRead() {
		super();
	}

	/**
	 * Keeps the passed list reference without copying it, so the caller's later changes to that
	 * list show through getOrderReadInnerList.
	 */
	public MyOrderRead(String venue_name, int uod_product_price,
			String uod_use_date, int user_order_id, String uoi_order_status,
			double uoi_total_price, String coverpic,
			List<MyOrderReadInner> orderReadInnerList, String uoi_number,
			int venue_product_type) {
		super();
		this.venue_name = venue_name;
		this.uod_product_price = uod_product_price;
		this.uod_use_date = uod_use_date;
		this.user_order_id = user_order_id;
		this.uoi_order_status = uoi_order_status;
		this.uoi_total_price = uoi_total_price;
		this.coverpic = coverpic;
		this.orderReadInnerList = orderReadInnerList;
		this.uoi_number = uoi_number;
		this.venue_product_type = venue_product_type;
	}

	public String getVenue_name() {
		return venue_name;
	}

	public void setVenue_name(String venue_name) {
		this.venue_name = venue_name;
	}

	public int getUod_product_price() {
		return uod_product_price;
	}

	public void setUod_product_price(int uod_product_price) {
		this.uod_product_price = uod_product_price;
	}

	public String getUod_use_date() {
		return uod_use_date;
	}

	public void setUod_use_date(String uod_use_date) {
		this.uod_use_date = uod_use_date;
	}

	public int getUser_order_id() {
		return user_order_id;
	}

	public void setUser_order_id(int user_order_id) {
		this.user_order_id = user_order_id;
	}

	public String getUoi_order_status() {
		return uoi_order_status;
	}

	public void setUoi_order_status(String uoi_order_status) {
		this.uoi_order_status = uoi_order_status;
	}

	public double getUoi_total_price() {
		return uoi_total_price;
	}

	public void setUoi_total_price(double uoi_total_price) {
		this.uoi_total_price = uoi_total_price;
	}

	public String getCoverpic() {
		return coverpic;
	}

	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}

	/**
	 * Returns the stored reference itself, which is null after the no-argument constructor until a
	 * list is set.
	 */
	public List<MyOrderReadInner> getOrderReadInnerList() {
		return orderReadInnerList;
	}

	public void setOrderReadInnerList(List<MyOrderReadInner> orderReadInnerList) {
		this.orderReadInnerList = orderReadInnerList;
	}

	public String getUoi_number() {
		return uoi_number;
	}

	public void setUoi_number(String uoi_number) {
		this.uoi_number = uoi_number;
	}

	public int getVenue_product_type() {
		return venue_product_type;
	}

	public void setVenue_product_type(int venue_product_type) {
		this.venue_product_type = venue_product_type;
	}

}
