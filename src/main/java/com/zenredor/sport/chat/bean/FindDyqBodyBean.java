/*
 * Serializable data holder for one row shown by PersonalDynamicAdapter, which reads item,
 * create_times, dyq_content and list_photos from it. item must be a numeric string from 1 to 4,
 * because the adapter parses it to pick the row layout. All other fields, including the counters
 * totaldz and totalpl, are strings or lists passed through unchanged.
 */
package com.zenredor.sport.chat.bean;

import java.io.Serializable;
import java.util.List;

public class FindDyqBodyBean implements Serializable {
	/**
	 * In PersonalDynamicAdapter, "2" selects the photo-grid layout, "3" the image-with-text
	 * layout, and "4" the alternate text layout.
	 */
	private String item;
	private String create_times;
	private String ddh_id;
	private String totaldz;
	private String totalpl;
	private String dyq_content;
	private String dyq_photos;
	private String dyqId;

	private List<DynamicCommentBean> common_bodys;
	private List<DynamicDZBean> dz_bodys;
	/**
	 * PersonalDynamicAdapter uses the whole list as the grid source for item "2", and for item "3"
	 * loads only its first entry.
	 */
	private List<String> list_photos;
	
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getCreate_times() {
		return create_times;
	}
	public void setCreate_times(String create_times) {
		this.create_times = create_times;
	}
	public String getDdh_id() {
		return ddh_id;
	}
	public void setDdh_id(String ddh_id) {
		this.ddh_id = ddh_id;
	}
	public String getTotaldz() {
		return totaldz;
	}
	public void setTotaldz(String totaldz) {
		this.totaldz = totaldz;
	}
	public String getTotalpl() {
		return totalpl;
	}
	public void setTotalpl(String totalpl) {
		this.totalpl = totalpl;
	}
	public String getDyq_content() {
		return dyq_content;
	}
	public void setDyq_content(String dyq_content) {
		this.dyq_content = dyq_content;
	}
	public String getDyq_photos() {
		return dyq_photos;
	}
	public void setDyq_photos(String dyq_photos) {
		this.dyq_photos = dyq_photos;
	}
	public String getDyqId() {
		return dyqId;
	}
	public void setDyqId(String dyqId) {
		this.dyqId = dyqId;
	}
	public List<DynamicCommentBean> getCommon_bodys() {
		return common_bodys;
	}
	public void setCommon_bodys(List<DynamicCommentBean> common_bodys) {
		this.common_bodys = common_bodys;
	}
	public List<DynamicDZBean> getDz_bodys() {
		return dz_bodys;
	}
	public void setDz_bodys(List<DynamicDZBean> dz_bodys) {
		this.dz_bodys = dz_bodys;
	}
	public List<String> getList_photos() {
		return list_photos;
	}
	public void setList_photos(List<String> list_photos) {
		this.list_photos = list_photos;
	}
}
