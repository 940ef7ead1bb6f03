/*
 * Holds one line of a MyOrderRead: an int price, a use date, a product name, a place name, a use
 * time and an int count, with no logic.
 */
package com.zenredor.sport.entitynew;

public class MyOrderReadInner {
	/**
	 * An int, so the line price has no fractional part. This class computes no line total from it
	 * and uod_porduct_num.
	 */
	private int uod_product_price;
	private String uod_use_date;
	private String venue_product_name;
	private String uod_venue_place_name;
	private String uod_use_time;
	/**
	 * Starts at 0 after the no-argument constructor, and no check rejects zero or negative counts.
	 */
	private int uod_porduct_num;
	
	public MyOrderReadInner() {
		super();
	}

	/**
	 * Takes the arguments in field order and assigns them without checks.
	 */
	public MyOrderReadInner(int uod_product_price, String uod_use_date,
			String venue_product_name, String uod_venue_place_name,
			String uod_use_time, int uod_porduct_num) {
		super();
		this.uod_product_price = uod_product_price;
		this.uod_use_date = uod_use_date;
		this.venue_product_name = venue_product_name;
		this.uod_venue_place_name = uod_venue_place_name;
		this.uod_use_time = uod_use_time;
		this.uod_porduct_num = uod_porduct_num;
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

	public String getVenue_product_name() {
		return venue_product_name;
	}

	public void setVenue_product_name(String venue_product_name) {
		this.venue_product_name = venue_product_name;
	}

	public String getUod_venue_place_name() {
		return uod_venue_place_name;
	}

	public void setUod_venue_place_name(String uod_venue_place_name) {
		this.uod_venue_place_name = uod_venue_place_name;
	}

	public String getUod_use_time() {
		return uod_use_time;
	}

	public void setUod_use_time(String uod_use_time) {
		this.uod_use_time = uod_use_time;
	}

	public int getUod_porduct_num() {
		return uod_porduct_num;
	}

	public void setUod_porduct_num(int uod_porduct_num) {
		this.uod_porduct_num = uod_porduct_num;
	}

}
