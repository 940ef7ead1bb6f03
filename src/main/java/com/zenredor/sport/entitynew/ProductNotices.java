/*
 * Serializable name and description pair for a product note. It has the same shape as BuyNotice
 * but different field names, so the two are not interchangeable when fields are matched by name.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 商品注意事项：标题和说明
 */
public class ProductNotices implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String description;

	public ProductNotices() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
