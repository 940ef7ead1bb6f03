/*
 * Serializable pair of strings, c_name and channel_id, filled only through setters; both stay null
 * until set because no constructor is declared.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

public class ChannelBean implements Serializable {
	private String c_name;
	
	private String channel_id;

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	
}
