/*
 * Serializable wrapper for the product detail reply, holding an int code, a msg string and
 * ProductData. Because code is an int, a code that was never set reads as 0, the same as an
 * explicit 0.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;

/**
 * 商品详情接口的返回：code、msg 和商品数据
 */
public class ProductResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;
	private ProductData data;

	public ProductResult() {
		super();
	}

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

	public ProductData getData() {
		return data;
	}

	public void setData(ProductData data) {
		this.data = data;
	}

}
