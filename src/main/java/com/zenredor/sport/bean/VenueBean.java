package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * Serializable holder for one venue's data, as plain getter/setter pairs with no checks. Every one
 * of its nineteen fields is a String, including prices, counts, flags and coordinates, so any
 * arithmetic, comparison or map placement needs the caller to parse the value first. It has two
 * separate identifier fields, id and venue_venue_id, and nothing ties them together. This differs
 * from User, where coordinates are doubles, so moving values between the two classes needs an
 * explicit conversion. Accessors return the stored references unchanged, including null for any
 * field never set.
 */
public class VenueBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String share_num;//转发数
	private String signstatus;//是否签到
	/**
	 * Kept as text like cvs_max_price; no check keeps the minimum at or below the maximum.
	 */
	private String cvs_min_price;//最低价格
	private String cvs_isrecommend;//是否推荐场馆
	private String cvs_address_label;//位置
	/**
	 * Independent of id: setting either one leaves the other unchanged.
	 */
	private String venue_venue_id;//场馆主键
	private String juli_gongli;
	private String cvs_isreservation;
	private String venue_list_img;
	private String id;
	private String config_venue_search_id;
	private String description;
	private String name;
	private String cvs_isgroupon;
	private String cvs_sales;
	/**
	 * Count stored as text; parse it with Integer.parseInt, which throws NumberFormatException on
	 * null or non-digit input.
	 */
	private String collect_num;
	private String cvs_max_price;
	/**
	 * Coordinates are text; Double.parseDouble turns "116.40" into 116.4 but throws on null or
	 * non-numeric values.
	 */
	private String longitude;
	private String latitude;

	public String getShare_num() {
		return share_num;
	}

	public String getSignstatus() {
		return signstatus;
	}

	public String getCvs_min_price() {
		return cvs_min_price;
	}

	public String getCvs_isrecommend() {
		return cvs_isrecommend;
	}

	public String getCvs_address_label() {
		return cvs_address_label;
	}

	public String getVenue_venue_id() {
		return venue_venue_id;
	}

	public String getJuli_gongli() {
		return juli_gongli;
	}

	public String getCvs_isreservation() {
		return cvs_isreservation;
	}

	public String getVenue_list_img() {
		return venue_list_img;
	}

	public String getId() {
		return id;
	}

	public String getConfig_venue_search_id() {
		return config_venue_search_id;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getCvs_isgroupon() {
		return cvs_isgroupon;
	}

	public String getCvs_sales() {
		return cvs_sales;
	}

	public String getCollect_num() {
		return collect_num;
	}

	public String getCvs_max_price() {
		return cvs_max_price;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}

	public void setSignstatus(String signstatus) {
		this.signstatus = signstatus;
	}

	public void setCvs_min_price(String cvs_min_price) {
		this.cvs_min_price = cvs_min_price;
	}

	public void setCvs_isrecommend(String cvs_isrecommend) {
		this.cvs_isrecommend = cvs_isrecommend;
	}

	public void setCvs_address_label(String cvs_address_label) {
		this.cvs_address_label = cvs_address_label;
	}

	public void setVenue_venue_id(String venue_venue_id) {
		this.venue_venue_id = venue_venue_id;
	}

	public void setJuli_gongli(String juli_gongli) {
		this.juli_gongli = juli_gongli;
	}

	public void setCvs_isreservation(String cvs_isreservation) {
		this.cvs_isreservation = cvs_isreservation;
	}

	public void setVenue_list_img(String venue_list_img) {
		this.venue_list_img = venue_list_img;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setConfig_venue_search_id(String config_venue_search_id) {
		this.config_venue_search_id = config_venue_search_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCvs_isgroupon(String cvs_isgroupon) {
		this.cvs_isgroupon = cvs_isgroupon;
	}

	public void setCvs_sales(String cvs_sales) {
		this.cvs_sales = cvs_sales;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public void setCvs_max_price(String cvs_max_price) {
		this.cvs_max_price = cvs_max_price;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}



}
