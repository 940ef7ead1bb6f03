/*
 * Supplies two fixed strings to a wheel; getItem throws for any index other than 0 or 1.
 */
package com.zenredor.sport.adapter;

public class SexAdapter implements WheelAdapter{

	private String[] arr={"男","女"};
	public SexAdapter()
	{
	}
	
	@Override
	public int getItemsCount() {
		return arr.length;
	}

	@Override
	public String getItem(int index) {
		return arr[index];
	}

	@Override
	public int getMaximumLength() {
		return 2;
	}
}
