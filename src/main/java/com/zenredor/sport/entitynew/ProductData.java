/*
 * Carries the full description of one product: time strings, introduction and status text, counts,
 * venue and sport names, and prices kept as strings. It has cover pictures both as a single
 * coverpic string and as a list of VenueCover, plus a list of ProductNotices. State enters through
 * the 33-argument constructor or the individual setters, and every getter returns the stored value
 * or reference unchanged. Being Serializable, it can travel as one object with its two lists,
 * provided the list elements are serializable as well.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;
import java.util.List;

public class ProductData implements Serializable{
	
	/**
	 * Fixing the version id at 1 keeps serialized instances readable after changes that Java
	 * treats as compatible, such as adding a field. Without it, the runtime would compute an id
	 * from the class shape, and any such change would reject older data.
	 */
	private static final long serialVersionUID = 1L;
	private String systime;
	private String endtime;
	private String updatetime;
	private String iniroduct;//商品简介
	private String signstatus;//商品状态
	/**
	 * This accessor comes before its field is declared, which Java allows because fields are class
	 * members visible throughout the class body.
	 */
	public String getVenue_product_share_html() {
		return venue_product_share_html;
	}
	public void setVenue_product_share_html(String venue_product_share_html) {
		this.venue_product_share_html = venue_product_share_html;
	}
	/**
	 * count, xscount and getcount are three separate int fields, and nothing here enforces any
	 * relation between them.
	 */
	private int count;
	private String venue_name;
	private String type;
	private String recommend;
	private String fieldname;
	private int id;
	private String description;
	private String name;//商品名称
	private String limittime;
	private String venue_product_share_html;
	/**
	 * A list of VenueCover objects kept alongside the single coverpic string. The two are
	 * independent, and nothing here keeps them in step.
	 */
	private List<VenueCover> coverpics;
	private int calsssid;
	private int oldproductid;
	private int xscount;
	private int getcount;
	private String starttime;
	private String isshangjia;
	private String isyuding;
	private String coverpic;
	private String sport_name;
	private String iscollect;
	/**
	 * Held as text, like allmoney and pricedesc, so any arithmetic needs the caller to parse it
	 * first and to handle a null or non-numeric value.
	 */
	private String price;//商品价格
	private int venueid;
	private String pricedesc;
	private int cut;
	private String limitday;
	private String allmoney;
	private List<ProductNotices> notices;//商品注意事项
	
	public String getSystime() {
		return systime;

	}
	public void setSystime(String systime) {
		this.systime = systime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getIniroduct() {
		return iniroduct;
	}
	public void setIniroduct(String iniroduct) {
		this.iniroduct = iniroduct;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getVenue_name() {
		return venue_name;
	}
	public void setVenue_name(String venue_name) {
		this.venue_name = venue_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getFieldname() {
		return fieldname;
	}
	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getLimittime() {
		return limittime;
	}
	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}
	
	public int getCalsssid() {
		return calsssid;
	}
	public void setCalsssid(int calsssid) {
		this.calsssid = calsssid;
	}
	public int getOldproductid() {
		return oldproductid;
	}
	public void setOldproductid(int oldproductid) {
		this.oldproductid = oldproductid;
	}
	public int getXscount() {
		return xscount;
	}
	public void setXscount(int xscount) {
		this.xscount = xscount;
	}
	public int getGetcount() {
		return getcount;
	}
	public void setGetcount(int getcount) {
		this.getcount = getcount;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getIsshangjia() {
		return isshangjia;
	}
	public void setIsshangjia(String isshangjia) {
		this.isshangjia = isshangjia;
	}
	public String getIsyuding() {
		return isyuding;
	}
	public void setIsyuding(String isyuding) {
		this.isyuding = isyuding;
	}
	public String getCoverpic() {
		return coverpic;
	}
	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}
	public String getSport_name() {
		return sport_name;
	}
	public void setSport_name(String sport_name) {
		this.sport_name = sport_name;
	}
	public String getIscollect() {
		return iscollect;
	}
	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getVenueid() {
		return venueid;
	}
	public void setVenueid(int venueid) {
		this.venueid = venueid;
	}
	public String getPricedesc() {
		return pricedesc;
	}
	public void setPricedesc(String pricedesc) {
		this.pricedesc = pricedesc;
	}
	public int getCut() {
		return cut;
	}
	public void setCut(int cut) {
		this.cut = cut;
	}
	public String getLimitday() {
		return limitday;
	}
	public void setLimitday(String limitday) {
		this.limitday = limitday;
	}
	public String getAllmoney() {
		return allmoney;
	}
	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}
	public List<ProductNotices> getNotices() {
		return notices;
	}
	public void setNotices(List<ProductNotices> notices) {
		this.notices = notices;
	}
	
	
	public String getSignstatus() {
		return signstatus;
	}
	public void setSignstatus(String signstatus) {
		this.signstatus = signstatus;
	}
	/**
	 * Arguments must follow this exact order. Many neighbours share a type, for example systime,
	 * endtime and updatetime are all String, and calsssid, oldproductid, xscount and getcount are
	 * all int. Swapping two of them still compiles but stores the values in the wrong fields.
	 */
	public ProductData(String systime, String endtime, String updatetime,
			String iniroduct,String signstatus, int count, String venue_name, String type,
			String recommend, String fieldname, int id, String description,
			String name, String limittime,String venue_product_share_html, List<VenueCover> coverpics,int calsssid,
			int oldproductid, int xscount, int getcount, String starttime,
			String isshangjia, String isyuding, String coverpic,
			String sport_name, String iscollect, String price, int venueid,
			String pricedesc, int cut, String limitday, String allmoney,
			List<ProductNotices> notices) {
		super();
		this.systime = systime;
		this.endtime = endtime;
		this.updatetime = updatetime;
		this.iniroduct = iniroduct;
		this.signstatus = signstatus;
		this.count = count;
		this.venue_name = venue_name;
		this.type = type;
		this.recommend = recommend;
		this.fieldname = fieldname;
		this.id = id;
		this.description = description;
		this.name = name;
		this.limittime = limittime;
		this.venue_product_share_html=venue_product_share_html;
		this.coverpics = coverpics;
		this.calsssid = calsssid;
		this.oldproductid = oldproductid;
		this.xscount = xscount;
		this.getcount = getcount;
		this.starttime = starttime;
		this.isshangjia = isshangjia;
		this.isyuding = isyuding;
		this.coverpic = coverpic;
		this.sport_name = sport_name;
		this.iscollect = iscollect;
		this.price = price;
		this.venueid = venueid;
		this.pricedesc = pricedesc;
		this.cut = cut;
		this.limitday = limitday;
		this.allmoney = allmoney;
		// The notices and coverpics lists are stored by reference, so later changes to the
		// caller's lists are visible through getNotices and getCoverpics.
		this.notices = notices;
	}
	/**
	 * Leaves every String and List field null and every int field 0, which is the starting state
	 * when the object is filled through setters.
	 */
	public ProductData() {
		super();
	}
	public List<VenueCover> getCoverpics() {
		return coverpics;
	}
	public void setCoverpics(List<VenueCover> coverpics) {
		this.coverpics = coverpics;
	}
	
	
}
