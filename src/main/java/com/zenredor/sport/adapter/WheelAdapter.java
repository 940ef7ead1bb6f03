package com.zenredor.sport.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	/**
	 * 获取项目数量
	 */
	public int getItemsCount();
	/**
	 * 获取内容
	 */
	public String getItem(int index);
	/**
	 * 获取最大值长度
	 */
	public int getMaximumLength();
}
