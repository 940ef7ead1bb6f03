/*
 * Serializable holder for one item of an activity or sign-up list, with plain getters and setters
 * and no logic or validation of its own.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 活动/报名列表的一项；status 1 未开始，2 进行中，3 已结束
 */
public class ActivitySignUp implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting older streams after fields
	 * are added or removed; fields absent from a stream come back as defaults.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String pv;
	private String coverpic;
	private String detailurl;
	private String shareurl;
	private int type;
	private String title;
	/**
	 * Only 1, 2 and 3 are described above; the setter stores any int without checking.
	 */
	private int status;

	/**
	 * The no-argument constructor lets an instance be created empty and then filled through the
	 * setters.
	 */
	public ActivitySignUp() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public String getCoverpic() {
		return coverpic;
	}

	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
