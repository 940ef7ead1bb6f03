/*
 * Checked IOException subclass that carries only a message string.
 */
package com.zenredor.sport.toolsnew;

import java.io.IOException;

/**
 * Base64数据异常
 */
public class Base64DataException extends IOException {
	public Base64DataException(String error) {
		super(error);
	}
}
