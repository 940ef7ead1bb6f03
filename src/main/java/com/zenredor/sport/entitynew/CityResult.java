/*
 * Serializable wrapper for the city list reply. Here code is a String, unlike the int code of
 * ProductResult, so any success check must compare text.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 城市列表接口的返回：code、msg 和城市数据
 */
public class CityResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	private CityData data;

	public CityResult() {
		super();
	}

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

	public CityData getData() {
		return data;
	}

	public void setData(CityData data) {
		this.data = data;
	}

}
