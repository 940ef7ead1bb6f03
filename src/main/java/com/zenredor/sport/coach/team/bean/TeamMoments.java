/*
 * One team moment: text, creation time and two picture lists, plus is_first, an integer that
 * starts at -1.
 */
package com.zenredor.sport.coach.team.bean;

import java.util.List;
import java.io.Serializable;

/**
 * 球队风采中的一条
 */
public class TeamMoments implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The field and accessor names are spelled memont, so code that maps server fields by name
	 * must match that spelling.
	 */
	private String memontId;
	private String title;// 文字内容
	private String createTime;
	/**
	 * This list runs alongside photos_src. The same index in both lists refers to one picture's
	 * thumbnail and its full image.
	 */
	private List<String> photos;// 缩略图地址
	private List<String> photos_src;// 原图地址
	/**
	 * It starts at -1, so a moment whose value has not yet been set can be told apart from 0 and
	 * 1.
	 */
	private int is_first = -1;// 日期头：1 显示，0 不显示，-1 未计算（本地状态）

	public String getMemontId() {
		return memontId;
	}

	public void setMemontId(String memontId) {
		this.memontId = memontId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public List<String> getPhotos_src() {
		return photos_src;
	}

	public void setPhotos_src(List<String> photos_src) {
		this.photos_src = photos_src;
	}

	public int getIs_first() {
		return is_first;
	}

	public void setIs_first(int is_first) {
		this.is_first = is_first;
	}
}
