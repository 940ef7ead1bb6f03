/*
 * Serializable group record with a LiteOrm auto-increment id, a name, a remark, two photo URL
 * strings, an int isAdmin and a list of GroupMemberBean. The member list starts as an empty
 * ArrayList, so getUser returns a non-null list until setUser replaces it, possibly with null.
 */
package com.zenredor.sport.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;
	
	private String photoUrl_big;
	private String photoUrl_small;
    public String getPhotoUrl_big() {
		return photoUrl_big;
	}
	public void setPhotoUrl_big(String photoUrl_big) {
		this.photoUrl_big = photoUrl_big;
	}
	public String getPhotoUrl_small() {
		return photoUrl_small;
	}
	public void setPhotoUrl_small(String photoUrl_small) {
		this.photoUrl_small = photoUrl_small;
	}
	private String groupChatName;
    private String remark;
    /**
     * Stored as an int rather than a boolean; this class gives no meaning to its values and it
     * defaults to 0.
     */
    private int isAdmin;
    private List<GroupMemberBean> user = new ArrayList<GroupMemberBean>();
    
	public String getGroupChatName() {
		return groupChatName;
	}
	public void setGroupChatName(String groupChatName) {
		this.groupChatName = groupChatName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}
	public List<GroupMemberBean> getUser() {
		return user;
	}
	public void setUser(List<GroupMemberBean> user) {
		this.user = user;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    
}
