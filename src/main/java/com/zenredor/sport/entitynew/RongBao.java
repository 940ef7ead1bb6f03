/*
 * Adds no fields or methods; it is an XinYongka under another type name.
 */
package com.zenredor.sport.entitynew;

/**
 * 融宝支付可选的银行：图标和名称
 */
public class RongBao extends XinYongka {
	private static final long serialVersionUID = 1L;
}
