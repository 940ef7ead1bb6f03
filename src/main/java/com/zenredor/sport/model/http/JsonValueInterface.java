package com.zenredor.sport.model.http;

/**
 *
 * An interface for Objects to provide a raw value of an escaped JSON string.
 * 用于对一些bean进行序列化
 *
 */
public interface JsonValueInterface {
	/**
	 * @return a byte array containing the escaped JSON string value of this
	 *         object
	 */
	byte[] getEscapedJsonValue();
}
