/*
 * Serializable holder for one entry: five strings (ddh_id, create_time, the friend's photo URL and
 * nickname, dyq_content) plus a list of DynamicCommentBean and a list of ZanBean. No constructor
 * or field initialiser sets the lists, so both are null until their setters run, and callers
 * iterating them must check for null.
 */
package com.zenredor.sport.bean;

import com.zenredor.sport.chat.bean.DynamicCommentBean;

import java.io.Serializable;
import java.util.List;

/**
* @ClassName: DyqBodyBean
* @Description: 动态圈评论实体类
*
*/
public class DyqBodyBean implements Serializable{
	private String ddh_id;
	private String create_time;
	private String friend_photoUrl;
	private String friend_nickName;
	private String dyq_content;
	/**
	 * Both setters keep the caller's list by reference, so changes to that list after
	 * setCommon_bodys or setDz_bodys appear here too.
	 */
	private List<DynamicCommentBean> common_bodys;
	private List<ZanBean> dz_bodys;
	
	public String getDdh_id() {
		return ddh_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getFriend_photoUrl() {
		return friend_photoUrl;
	}
	public String getFriend_nickName() {
		return friend_nickName;
	}
	public String getDyq_content() {
		return dyq_content;
	}
	public List<DynamicCommentBean> getCommon_bodys() {
		return common_bodys;
	}
	public List<ZanBean> getDz_bodys() {
		return dz_bodys;
	}
	public void setDdh_id(String ddh_id) {
		this.ddh_id = ddh_id;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setFriend_photoUrl(String friend_photoUrl) {
		this.friend_photoUrl = friend_photoUrl;
	}
	public void setFriend_nickName(String friend_nickName) {
		this.friend_nickName = friend_nickName;
	}
	public void setDyq_content(String dyq_content) {
		this.dyq_content = dyq_content;
	}
	public void setCommon_bodys(List<DynamicCommentBean> common_bodys) {
		this.common_bodys = common_bodys;
	}
	public void setDz_bodys(List<ZanBean> dz_bodys) {
		this.dz_bodys = dz_bodys;
	}
	
}
