/*
 * Serializable data holder for one album photo, with separate thumbnail, full-size and
 * server-relative paths; every value, including the photo id, is a String.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 用户相册中的一张照片
 */
public class PhotosBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pid;// 照片id
	private String small_url;// 缩略图地址
	private String big_url;// 原图地址
	private String relative_url;// 服务器上的相对路径
	/**
	 * isHeadPic is text, so checks must compare strings such as "1" rather than ints.
	 */
	private String isHeadPic;// 1 为头像

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSmall_url() {
		return small_url;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}

	public String getBig_url() {
		return big_url;
	}

	public void setBig_url(String big_url) {
		this.big_url = big_url;
	}

	public String getRelative_url() {
		return relative_url;
	}

	public void setRelative_url(String relative_url) {
		this.relative_url = relative_url;
	}

	public String getIsHeadPic() {
		return isHeadPic;
	}

	public void setIsHeadPic(String isHeadPic) {
		this.isHeadPic = isHeadPic;
	}
}
