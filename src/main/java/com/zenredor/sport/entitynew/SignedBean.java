/*
 * Serializable item of a sign-up list. All five fields, including date and status, are strings, so
 * status values are compared as text and the date is not parsed here.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 我的报名列表的一项；status 为 "F" 或 "1"/"2"/"3"
 */
public class SignedBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String date;
	private String coverpic;
	/**
	 * A String, unlike the int status of ActivitySignUp, so "F" can be stored alongside "1" to
	 * "3".
	 */
	private String status;
	private String detailurl;

	public SignedBean() {
		super();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCoverpic() {
		return coverpic;
	}

	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

}
