/*
 * Describes one time slot on one field: start time, end time and date as text, a float price, an
 * integer status, a field id and name, a product item id and an if_choose marker. It is a plain
 * bean whose state changes only through its constructors and setters.
 */
package com.zenredor.sport.entitynew;

public class PlaceSelectInner {
	private String endtime;
	private float price;
	private String starttime;
	private int status;
	private int fieldid;
	private int venue_product_item_id;
	private String date;
	private String fieldname;
	/**
	 * Starts at 0 through this initializer, so the no-argument constructor keeps it at 0. The
	 * nine-argument constructor overwrites it with whatever the caller passes, so the 0 default
	 * only holds for objects that start empty.
	 */
	private int if_choose=0;
	public PlaceSelectInner() {
		super();
	}
	public PlaceSelectInner(String endtime, float price, String starttime,
			int status, int fieldid, int venue_product_item_id, String date,
			String fieldname,int if_choose) {
		super();
		this.endtime = endtime;
		this.price = price;
		this.starttime = starttime;
		this.status = status;
		this.fieldid = fieldid;
		this.venue_product_item_id = venue_product_item_id;
		this.date = date;
		this.fieldname = fieldname;
		this.if_choose = if_choose;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getFieldid() {
		return fieldid;
	}
	public void setFieldid(int fieldid) {
		this.fieldid = fieldid;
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
	public String getFieldname() {
		return fieldname;
	}
	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}
	public int getIf_choose() {
		return if_choose;
	}
	public void setIf_choose(int if_choose) {
		this.if_choose = if_choose;
	}
	
	
}
