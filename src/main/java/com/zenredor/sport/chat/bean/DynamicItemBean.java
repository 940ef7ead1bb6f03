/*
 * Serializable data holder with every field of FindDyqBodyBean plus author details (photo URL,
 * nickname, sex, age), a dzstatus string, contentlength, and two display flags for content length
 * and expansion. The id field carries the litesuits ORM PrimaryKey annotation with AUTO_INCREMENT,
 * so the database assigns the id when the bean is saved through that ORM. Counters such as totaldz
 * and totalpl are kept as strings, so any arithmetic on them needs parsing first. The nested lists
 * hold DynamicCommentBean and DynamicDZBean entries and photo URLs.
 */
package com.zenredor.sport.chat.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

public class DynamicItemBean implements Serializable{
	
	private String item;
	private String create_times;
	private String dzstatus;
	private String ddh_id;
	private String friend_photoUrl;
	private String friend_nickName;
	private String dyq_content;
	private String dyqId;
	private String dyq_photos;
	private String totaldz;
	private String totalpl;
	private String contentlength;
	private int is_fiveLines; //动态内容是否有五行,1标识超过五行,2标识少于五行
	private boolean is_spread; //动态内容是否展开，false未展开，true展开
	private int sex;
	private String age;
	/**
	 * Has no getter or setter here; its value comes from the ORM's auto-increment assignment when
	 * the bean is inserted.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;

	/**
	 * These lists start null, so a bean built without them returns null from their getters rather
	 * than an empty list.
	 */
	private List<DynamicCommentBean> common_bodys;
	private List<DynamicDZBean> dz_bodys;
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
	public String getDzstatus() {
		return dzstatus;
	}
	public void setDzstatus(String dzstatus) {
		this.dzstatus = dzstatus;
	}
	public String getDdh_id() {
		return ddh_id;
	}
	public void setDdh_id(String ddh_id) {
		this.ddh_id = ddh_id;
	}
	public String getFriend_photoUrl() {
		return friend_photoUrl;
	}
	public void setFriend_photoUrl(String friend_photoUrl) {
		this.friend_photoUrl = friend_photoUrl;
	}
	public String getFriend_nickName() {
		return friend_nickName;
	}
	public void setFriend_nickName(String friend_nickName) {
		this.friend_nickName = friend_nickName;
	}
	public String getDyq_content() {
		return dyq_content;
	}
	public void setDyq_content(String dyq_content) {
		this.dyq_content = dyq_content;
	}
	public String getDyqId() {
		return dyqId;
	}
	public void setDyqId(String dyqId) {
		this.dyqId = dyqId;
	}
	public String getDyq_photos() {
		return dyq_photos;
	}
	public void setDyq_photos(String dyq_photos) {
		this.dyq_photos = dyq_photos;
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
	public String getContentlength() {
		return contentlength;
	}
	public void setContentlength(String contentlength) {
		this.contentlength = contentlength;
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
	/**
	 * A new bean holds 0 here, which is neither 1 nor 2, until the setter is called.
	 */
	public int getIs_fiveLines() {
		return is_fiveLines;
	}
	public void setIs_fiveLines(int is_fiveLines) {
		this.is_fiveLines = is_fiveLines;
	}
	/**
	 * A new bean holds false, so items start collapsed until set otherwise.
	 */
	public boolean isIs_spread() {
		return is_spread;
	}
	public void setIs_spread(boolean is_spread) {
		this.is_spread = is_spread;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
