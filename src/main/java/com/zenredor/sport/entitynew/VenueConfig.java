/*
 * Serializable holder for one facility name; name is its only field and stays null until set.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 场馆配套设施（venue_config 里的一项）
 */
public class VenueConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;

	public VenueConfig() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
