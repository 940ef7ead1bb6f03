/*
 * Holds one home-page advert: the image to show and the link that goes with it, both as strings.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class Advert implements Serializable {

	private static final long serialVersionUID = 1L;
	private String img_url;// 广告图片地址
	/**
	 * The target address used when the advert is tapped.
	 */
	private String link_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
}
