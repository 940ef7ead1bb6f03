/*
 * Unlike CityResult, code here is an int and data stays an unparsed String, which each caller
 * decodes after checking code.
 */
package com.zenredor.sport.bean;

/**
 * 服务器的通用应答：code 为 0 表示成功，msg 为提示，data 为数据（JSON 文本）
 */
public class ResultBean {

	private int code;
	private String msg;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
