/*
 * Wraps a NewsData payload with code and msg strings as one response.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

public class NewsResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	/**
	 * The field is named getData, so its accessors are getGetData and setGetData, and bean-style
	 * mappers see the property as getData.
	 */
	private NewsData getData;
	
	
	 

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	

	public NewsData getGetData() {
		return getData;
	}

	public void setGetData(NewsData getData) {
		this.getData = getData;
	}

	public NewsResult(String code, String msg, NewsData getData) {
		super();
		this.code = code;
		this.msg = msg;
		this.getData = getData;
	}

	public NewsResult() {
		super();
	}

	/**
	 * Labels its output ShareResult and nests NewsData's own toString.
	 */
	@Override
	public String toString() {
		return "ShareResult [code=" + code + ", msg=" + msg + ", getData="
				+ getData + "]";
	}
	
	
	
}
