package com.zenredor.sport.toolsnew;

/**
 * 与 util.Base64Util 相同
 */
public class Base64Util extends com.zenredor.sport.util.Base64Util {
}
