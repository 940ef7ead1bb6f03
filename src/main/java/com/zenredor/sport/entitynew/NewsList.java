/*
 * Holds one part of a news item: an image name, a type, content text, and image width, height and
 * size, all as strings. NewsData keeps a list of these.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

public class NewsList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String n_img_name;
	private String nd_type;
	private String nd_content;
	/**
	 * Width, height and size are strings, so callers that need numbers must parse them. For
	 * example Integer.parseInt("640") gives 640, while a non-numeric value throws
	 * NumberFormatException at that point.
	 */
	private String nd_img_width;
	private String nd_img_height;
	private String nd_img_size;

	public String getN_img_name() {
		return n_img_name;
	}

	public void setN_img_name(String n_img_name) {
		this.n_img_name = n_img_name;
	}

	public String getNd_type() {
		return nd_type;
	}

	public void setNd_type(String nd_type) {
		this.nd_type = nd_type;
	}

	public String getNd_content() {
		return nd_content;
	}

	public void setNd_content(String nd_content) {
		this.nd_content = nd_content;
	}

	public String getNd_img_width() {
		return nd_img_width;
	}

	public void setNd_img_width(String nd_img_width) {
		this.nd_img_width = nd_img_width;
	}

	public String getNd_img_height() {
		return nd_img_height;
	}

	public void setNd_img_height(String nd_img_height) {
		this.nd_img_height = nd_img_height;
	}

	public String getNd_img_size() {
		return nd_img_size;
	}

	public void setNd_img_size(String nd_img_size) {
		this.nd_img_size = nd_img_size;
	}

	/**
	 * Arguments follow field order, and all six are strings, so the compiler cannot catch a
	 * swapped pair.
	 */
	public NewsList(String n_img_name, String nd_type, String nd_content,
			String nd_img_width, String nd_img_height, String nd_img_size) {
		super();
		this.n_img_name = n_img_name;
		this.nd_type = nd_type;
		this.nd_content = nd_content;
		this.nd_img_width = nd_img_width;
		this.nd_img_height = nd_img_height;
		this.nd_img_size = nd_img_size;
	}

	public NewsList() {
		super();
	}

	 

}
