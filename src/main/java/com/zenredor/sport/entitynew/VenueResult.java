/*
 * Wraps one venue search response as code, msg and a VenueData payload, filled by the constructor
 * or by setters and printed by toString.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/*
 * 场地搜索结果（code、msg、data 三部分）
 */
public class VenueResult implements Serializable{
	
	/*
	 * 此项一般为 state 0:请求成功，其他：错误
	 */
	private String code;
	
	/*
	 * 失败原因
	 */
	private String msg;
	
	/*
	 * 搜索结果
	 */
	private VenueData data;

	/**
	 * code is kept as a String, so a success check compares text such as "0" rather than a number.
	 */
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

	public VenueData getData() {
		return data;
	}

	public void setData(VenueData data) {
		this.data = data;
	}

	public VenueResult(String code, String msg, VenueData data) {
		super();
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public VenueResult() {
		super();
	}

	@Override
	public String toString() {
		// String concatenation prints data through VenueData's own toString, and a null payload
		// shows as "null".
		return "VenueResult [code=" + code + ", msg=" + msg + ", data="
				+ data + "]";
	}
	
	
	   
}
