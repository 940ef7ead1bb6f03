/*
 * Collects what is known about one venue: contact and location fields as strings, its
 * introduction, description and share text, and fields naming a single product with its type,
 * price and price description. It also holds three lists of VenueProduct, VenueConfig and
 * VenueCover entries. Values enter through the 20-argument constructor or the setters and leave
 * unchanged through the getters. toString renders every field, the three lists included, so its
 * output grows with the list sizes and the share text.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;
import java.util.List;

public class VenueData implements Serializable{
	
	/**
	 * The fields prefixed venue_product_ describe one product at the venue level, separately from
	 * the venue_product list below. Nothing here keeps them consistent with that list's entries.
	 */
	private  String venue_product_pricedesc;
	private  String venue_product_type;
	private  String venue_share_html;
	private  String phone;
	private  String iniroduct;
	/**
	 * Kept as text, unlike the int venueid in ProductData, so matching a venue to its products
	 * needs a conversion on one side.
	 */
	private  String venue_venue_id;
	private  String coverpic;
	private  String iscollect;
	private  String signstatus;
	private  String venue_product_id;
	private  String address;
	private  String venue_product_name;
	private  String description;
	private  String name;
	/**
	 * Coordinates are strings, so a caller must parse longitude and latitude before any numeric
	 * use and must handle null or malformed values.
	 */
	private  String longitude;
	private  String latitude;
	private  String venue_product_price;
	private List<VenueProduct> venue_product;//商品列表
	private List<VenueConfig> venue_config;
	/**
	 * Cover pictures here come only in list form; coverpic above is a separate single string.
	 */
	private List<VenueCover> venue_cover;
	
	
	public String getVenue_share_html() {
		return venue_share_html;
	}
	public void setVenue_share_html(String venue_share_html) {
		this.venue_share_html = venue_share_html;
	}
	public String getVenue_product_pricedesc() {
		return venue_product_pricedesc;
	}
	public void setVenue_product_pricedesc(String venue_product_pricedesc) {
		this.venue_product_pricedesc = venue_product_pricedesc;
	}
	public String getVenue_product_type() {
		return venue_product_type;
	}
	public void setVenue_product_type(String venue_product_type) {
		this.venue_product_type = venue_product_type;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getIniroduct() {
		return iniroduct;
	}
	public void setIniroduct(String iniroduct) {
		this.iniroduct = iniroduct;
	}
	public String getVenue_venue_id() {
		return venue_venue_id;
	}
	public void setVenue_venue_id(String venue_venue_id) {
		this.venue_venue_id = venue_venue_id;
	}
	public String getCoverpic() {
		return coverpic;
	}
	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}
	public String getIscollect() {
		return iscollect;
	}
	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
	public String getVenue_product_id() {
		return venue_product_id;
	}
	public void setVenue_product_id(String venue_product_id) {
		this.venue_product_id = venue_product_id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getVenue_product_name() {
		return venue_product_name;
	}
	public void setVenue_product_name(String venue_product_name) {
		this.venue_product_name = venue_product_name;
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
	public String getVenue_product_price() {
		return venue_product_price;
	}
	public void setVenue_product_price(String venue_product_price) {
		this.venue_product_price = venue_product_price;
	}
	public List<VenueProduct> getVenue_product() {
		return venue_product;
	}
	public void setVenue_product(List<VenueProduct> venue_product) {
		this.venue_product = venue_product;
	}
	public List<VenueConfig> getVenue_config() {
		return venue_config;
	}
	public void setVenue_config(List<VenueConfig> venue_config) {
		this.venue_config = venue_config;
	}
	public List<VenueCover> getVenue_cover() {
		return venue_cover;
	}
	public void setVenue_cover(List<VenueCover> venue_cover) {
		this.venue_cover = venue_cover;
	}
	
	
	public String getSignstatus() {
		return signstatus;
	}
	public void setSignstatus(String signstatus) {
		this.signstatus = signstatus;
	}
	/**
	 * Argument order must match exactly. Seventeen of the twenty parameters are String and sit
	 * next to one another, so two swapped arguments, such as longitude and latitude, still compile
	 * but land in the wrong fields.
	 */
	public VenueData(String venue_product_pricedesc,
			String venue_product_type,String venue_share_html, String phone, String iniroduct,
			String venue_venue_id, String coverpic, String iscollect,
			String signstatus,String venue_product_id, String address,
			String venue_product_name, String description, String name,
			String longitude, String latitude, String venue_product_price,
			List<VenueProduct> venue_product, List<VenueConfig> venue_config,
			List<VenueCover> venue_cover) {
		super();
		this.venue_product_pricedesc = venue_product_pricedesc;
		this.venue_product_type = venue_product_type;
		this.venue_share_html = venue_share_html;
		this.phone = phone;
		this.iniroduct = iniroduct;
		this.venue_venue_id = venue_venue_id;
		this.coverpic = coverpic;
		this.iscollect = iscollect;
		this.signstatus = signstatus;
		this.venue_product_id = venue_product_id;
		this.address = address;
		this.venue_product_name = venue_product_name;
		this.description = description;
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.venue_product_price = venue_product_price;
		// The three lists are kept by reference, not copied, so later changes to the caller's
		// lists show through the getters.
		this.venue_product = venue_product;
		this.venue_config = venue_config;
		this.venue_cover = venue_cover;
	}
	/**
	 * Leaves all fields null; the object is then filled through setters.
	 */
	public VenueData() {
		super();
	}
	/**
	 * Builds the text by string concatenation, so null fields print as the word null. Each list
	 * prints through its own toString, which uses VenueCover.toString for cover elements.
	 */
	@Override
	public String toString() {
		return "VenueData [venue_product_pricedesc=" + venue_product_pricedesc
				+ ", venue_product_type=" + venue_product_type
				+ ", venue_share_html=" + venue_share_html + ", phone=" + phone
				+ ", iniroduct=" + iniroduct + ", venue_venue_id="
				+ venue_venue_id + ", coverpic=" + coverpic + ", iscollect="
				+ iscollect + ", signstatus=" + signstatus
				+ ", venue_product_id=" + venue_product_id + ", address="
				+ address + ", venue_product_name=" + venue_product_name
				+ ", description=" + description + ", name=" + name
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", venue_product_price=" + venue_product_price
				+ ", venue_product=" + venue_product + ", venue_config="
				+ venue_config + ", venue_cover=" + venue_cover + "]";
	}
	

}
