/*
 * Wheel adapter for len consecutive integers from start, as text; start 5 with len 3 gives "5",
 * "6", "7".
 */
package com.zenredor.sport.adapter;

public class DataAdapter implements WheelAdapter {

	private int start;

	private int len;

	public DataAdapter(int start, int len) {
		this.start = start;
		this.len = len;
	}

	@Override
	public int getItemsCount() {
		return len;
	}

	@Override
	public String getItem(int index) {
		return start + index + "";
	}

	@Override
	public int getMaximumLength() {
		return len;
	}

}
