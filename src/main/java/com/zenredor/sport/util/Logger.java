package com.zenredor.sport.util;

/**
 * 日志，与 LogUtil 相同
 */
public class Logger extends LogUtil {
}
