package com.solvavio.cn.util;

/**
 * 会员卡/手环模块的日志，与应用的LogUtil相同
 */
public class LogUtil extends com.zenredor.sport.util.LogUtil {
}
