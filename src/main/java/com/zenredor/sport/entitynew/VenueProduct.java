/*
 * Describes one product offered at a venue, with its type, id, name, price and price description
 * all held as Strings. It is a plain serializable bean filled by its constructor or its setters,
 * and toString prints every field.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/*
 * 场地产品
 */
public class VenueProduct implements Serializable{
	
	
	/*
	 * 热门、会员卡	产品类型
	 */
	private String venue_product_type;
	
	/*
	 * 产品id
	 */
	private String venue_product_id;
	
	/*
	 * 产品名字
	 */
	private String venue_product_name;
	
	/*
	 * 产品价格
	 */
	private String venue_product_price;
	
	/*
	 * 产品价格描述
	 */
	private String venue_product_pricedesc;

	public String getVenue_product_type() {
		return venue_product_type;
	}

	public void setVenue_product_type(String venue_product_type) {
		this.venue_product_type = venue_product_type;
	}

	public String getVenue_product_id() {
		return venue_product_id;
	}

	public void setVenue_product_id(String venue_product_id) {
		this.venue_product_id = venue_product_id;
	}

	public String getVenue_product_name() {
		return venue_product_name;
	}

	public void setVenue_product_name(String venue_product_name) {
		this.venue_product_name = venue_product_name;
	}

	/**
	 * Returns the price exactly as stored, with no numeric parsing, so formatting and arithmetic
	 * are left to callers.
	 */
	public String getVenue_product_price() {
		return venue_product_price;
	}

	public void setVenue_product_price(String venue_product_price) {
		this.venue_product_price = venue_product_price;
	}

	public String getVenue_product_pricedesc() {
		return venue_product_pricedesc;
	}

	public void setVenue_product_pricedesc(String venue_product_pricedesc) {
		this.venue_product_pricedesc = venue_product_pricedesc;
	}

	/**
	 * The parameters follow the field declaration order: type, id, name, price, price description.
	 * All five are Strings, so swapped arguments compile without error.
	 */
	public VenueProduct(String venue_product_type, String venue_product_id, String venue_product_name,
			String venue_product_price, String venue_product_pricedesc) {
		super();
		this.venue_product_type = venue_product_type;
		this.venue_product_id = venue_product_id;
		this.venue_product_name = venue_product_name;
		this.venue_product_price = venue_product_price;
		this.venue_product_pricedesc = venue_product_pricedesc;
	}

	/**
	 * Leaves all five fields null until setters run.
	 */
	public VenueProduct() {
		super();
	}

	@Override
	public String toString() {
		return "VenueProduct [venue_product_type=" + venue_product_type
				+ ", venue_product_id=" + venue_product_id
				+ ", venue_product_name=" + venue_product_name
				+ ", venue_product_price=" + venue_product_price
				+ ", venue_product_pricedesc=" + venue_product_pricedesc + "]";
	}
	
	
}
