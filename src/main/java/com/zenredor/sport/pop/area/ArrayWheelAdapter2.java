/*
 * Wheel adapter for district choices that reads item text from either a generic array or a list of
 * DistrictDataRegist entries. Both constructors set the same row layout and text view id, and
 * differ only in which backing field they fill. A null list selects the array for both the text
 * and the count. Any index outside the backing data gives null.
 */
package com.zenredor.sport.pop.area;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.DistrictDataRegist;

import java.util.List;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter2<T> extends AbstractWheelTextAdapter {

	// items
	private T items[];

	private List<DistrictDataRegist> childs;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter2(Context context, T items[]) {
		super(context, R.layout.item_popupwindow_area,
				0);
		setItemTextResource(R.id.wheelcity_country_name);
		this.items = items;
	}

	public ArrayWheelAdapter2(Context context, List<DistrictDataRegist> childs) {
		super(context, R.layout.item_popupwindow_area,
				0);
		setItemTextResource(R.id.wheelcity_country_name);
		this.childs = childs;
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = null;

		// Array mode: an out-of-range index leaves text null, and that null is returned.
		if (childs == null) {
			if (index >= 0 && index < items.length) {
				T item = items[index];
				text = item instanceof CharSequence ? (CharSequence) item : item.toString();
			}
			return text;
		}

		// List mode: the text is the entry's title, for example index 2 of a five-entry list gives
		// the third entry's title.
		if (index >= 0 && index < childs.size()) {
			text = childs.get(index).getTitle();
			if (!(text instanceof CharSequence)) {
				text = text.toString();
			}
		}
		return text;
	}

	/**
	 * Counts come from the same source that getItemText reads, so valid indexes run from 0 to this
	 * count minus one.
	 */
	@Override
	public int getItemsCount() {
		return childs != null ? childs.size() : items.length;
	}

}
