/*
 * Declares one callback that runs long work on string parameters and returns its result.
 */
package com.zenredor.sport.framework;

import java.util.Map;

public interface AsyncWorkInterface {
	/**
	 * 耗时操作写在这里面
	 */
	public Object excute(Map<String, String> paramObj);
}
