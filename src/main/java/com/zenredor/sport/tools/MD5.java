package com.zenredor.sport.tools;

import com.zenredor.sport.util.MD5Util;

/**
 * 旧版的 MD5，与 MD5Util 相同
 */
public class MD5 extends MD5Util {
}
