/*
 * Holds one venue record as a plain serializable bean in which every field is a String, including
 * prices, distance, counts and the 1/0 flags, so callers parse or compare the text themselves. It
 * is filled either by the all-argument constructor or by the no-argument constructor followed by
 * setters. No method checks or converts a value, and toString renders most fields for logging.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/*
 * 场地
 */
public class VenueNew implements Serializable{
	
	/**
	 * Fixed at 1, so Java serialization still reads streams written before compatible field
	 * changes; changing the number makes previously serialized venues fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	/*
	 * 分享人数
	 */
	private String share_num;
	
	/*	 
	 * 最低价格
	 */
	private String cvs_min_price;
	
	/*
	 * 推荐状态 （1推荐 0未推荐）
	 */
	private String cvs_isrecommend;
	
	/*
	 * 地址标签
	 */
	private String cvs_address_label;
	
	/*
	 * 场地id
	 */
	private String venue_venue_id;
	
	/*
	 * 距离（公里）
	 */
	private String juli_gongli;
	
	/*
	 * 预约状态 (1可预约 0不能预约)
	 */
	private String cvs_isreservation;
	
	/*
	 * 图片
	 */
	private String venue_list_img;
	
	/*
	 * 场地id
	 */
	private String id;
	
	/**
	 * Kept as text and never parsed here; neither constructor takes it, so only setLongitude can
	 * fill it.
	 */
	private String longitude;
	
	/**
	 * Like longitude, it is set only through its setter and is left out of toString.
	 */
	private String latitude;
	
	/*
	 *场地ID 
	 */
	private String config_venue_search_id;
	
	/*
	 * 场地描述
	 */
	private String description;
	
	/*
	 * 场地名字
	 */
	private String name;
	
	/*
	 * 团购状态(1团购 0不团购)
	 */
	private String cvs_isgroupon;
	
	/*
	 * 销售信息
	 */
	private String cvs_sales;
	
	/*
	 * 收藏人数
	 */
	private String collect_num;
	
	/*
	 * 最高价格
	 */
	private String cvs_max_price;
	
	/*
	 * 签到状态
	 */
	private String signstatus;
	
	/**
	 * The accessors below are plain pass-throughs with no null, empty or format checks, so
	 * whatever string a setter or the constructor received comes back unchanged.
	 */
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getShare_num() {
		return share_num;
	}
	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}
	public String getCvs_min_price() {
		return cvs_min_price;
	}
	public void setCvs_min_price(String cvs_min_price) {
		this.cvs_min_price = cvs_min_price;
	}
	public String getCvs_isrecommend() {
		return cvs_isrecommend;
	}
	public void setCvs_isrecommend(String cvs_isrecommend) {
		this.cvs_isrecommend = cvs_isrecommend;
	}
	public String getCvs_address_label() {
		return cvs_address_label;
	}
	public void setCvs_address_label(String cvs_address_label) {
		this.cvs_address_label = cvs_address_label;
	}
	public String getVenue_venue_id() {
		return venue_venue_id;
	}
	public void setVenue_venue_id(String venue_venue_id) {
		this.venue_venue_id = venue_venue_id;
	}
	public String getJuli_gongli() {
		return juli_gongli;
	}
	public void setJuli_gongli(String juli_gongli) {
		this.juli_gongli = juli_gongli;
	}
	public String getCvs_isreservation() {
		return cvs_isreservation;
	}
	public void setCvs_isreservation(String cvs_isreservation) {
		this.cvs_isreservation = cvs_isreservation;
	}
	public String getVenue_list_img() {
		return venue_list_img;
	}
	public void setVenue_list_img(String venue_list_img) {
		this.venue_list_img = venue_list_img;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getConfig_venue_search_id() {
		return config_venue_search_id;
	}
	public void setConfig_venue_search_id(String config_venue_search_id) {
		this.config_venue_search_id = config_venue_search_id;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCvs_isgroupon() {
		return cvs_isgroupon;
	}
	public void setCvs_isgroupon(String cvs_isgroupon) {
		this.cvs_isgroupon = cvs_isgroupon;
	}
	public String getCvs_sales() {
		return cvs_sales;
	}
	public void setCvs_sales(String cvs_sales) {
		this.cvs_sales = cvs_sales;
	}
	public String getCollect_num() {
		return collect_num;
	}
	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}
	public String getCvs_max_price() {
		return cvs_max_price;
	}
	public void setCvs_max_price(String cvs_max_price) {
		this.cvs_max_price = cvs_max_price;
	}
	
	
	/**
	 * signstatus is declared last but is the second constructor parameter, which matters when
	 * calling the constructor positionally.
	 */
	public String getSignstatus() {
		return signstatus;
	}
	public void setSignstatus(String signstatus) {
		this.signstatus = signstatus;
	}
	/**
	 * The argument order differs from the field order: signstatus comes second, right after
	 * share_num. Longitude and latitude are not parameters, so they stay null until their setters
	 * run. All seventeen parameters are Strings, so a swapped argument still compiles; match
	 * positions against this list when adding a field.
	 */
	public VenueNew(String share_num, String signstatus, String cvs_min_price, String cvs_isrecommend, String cvs_address_label,
			String venue_venue_id, String juli_gongli, String cvs_isreservation, String venue_list_img, String id,
			String config_venue_search_id, String description, String name, String cvs_isgroupon, String cvs_sales,
			String collect_num, String cvs_max_price) {
		super();
		this.share_num = share_num;
		this.signstatus = signstatus;
		this.cvs_min_price = cvs_min_price;
		this.cvs_isrecommend = cvs_isrecommend;
		this.cvs_address_label = cvs_address_label;
		this.venue_venue_id = venue_venue_id;
		this.juli_gongli = juli_gongli;
		this.cvs_isreservation = cvs_isreservation;
		this.venue_list_img = venue_list_img;
		this.id = id;
		this.config_venue_search_id = config_venue_search_id;
		this.description = description;
		this.name = name;
		this.cvs_isgroupon = cvs_isgroupon;
		this.cvs_sales = cvs_sales;
		this.collect_num = collect_num;
		this.cvs_max_price = cvs_max_price;
	}
	/**
	 * Leaves every field null, for callers that fill fields one by one through setters.
	 */
	public VenueNew() {
		super();
	}
	@Override
	public String toString() {
		// Prints the seventeen constructor fields in constructor order and omits longitude and
		// latitude; null fields print as "null".
		return "VenueNew [share_num=" + share_num + ", signstatus=" + signstatus
				+ ", cvs_min_price=" + cvs_min_price + ", cvs_isrecommend=" + cvs_isrecommend + ", cvs_address_label="
				+ cvs_address_label + ", venue_venue_id=" + venue_venue_id + ", juli_gongli=" + juli_gongli
				+ ", cvs_isreservation=" + cvs_isreservation + ", venue_list_img=" + venue_list_img + ", id=" + id
				+ ", config_venue_search_id=" + config_venue_search_id + ", description=" + description + ", name="
				+ name + ", cvs_isgroupon=" + cvs_isgroupon + ", cvs_sales=" + cvs_sales + ", collect_num=" + collect_num
				+ ", cvs_max_price=" + cvs_max_price + "]";
	}
	
	
	
}
