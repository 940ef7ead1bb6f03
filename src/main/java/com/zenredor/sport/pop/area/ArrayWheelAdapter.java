/*
 * Wheel adapter that supplies item text either from a generic array or from a list of
 * CityDataRegist entries, depending on the constructor used. The list field picks the mode: while
 * it is null, getItemText and getItemsCount read the array, and otherwise they read the list and
 * use each entry's title. Indexes outside the backing data give null text.
 */
package com.zenredor.sport.pop.area;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.bean.CityDataRegist;

import java.util.List;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T items[];

	private List<CityDataRegist> childs;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);

		this.items = items;
	}

	/**
	 * Unlike the array constructor, list mode also sets the row layout and the id of the TextView
	 * that receives each title.
	 */
	public ArrayWheelAdapter(Context context, List<CityDataRegist> childs) {
		super(context, R.layout.item_popupwindow_area,
				0);
		setItemTextResource(R.id.wheelcity_country_name);
		this.childs = childs;
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence itemtext = null;

		// A null list means the array constructor was used, so the array is the data source.
		if (childs == null) {
			if (index >= 0 && index < items.length) {
				T item = items[index];
				return item instanceof CharSequence ? (CharSequence) item : item.toString();
			}
			return null;
		}

		if (index >= 0 && index < childs.size()) {
			itemtext = childs.get(index).getTitle();
			if (!(itemtext instanceof CharSequence)) {
				itemtext = itemtext.toString();
			}
		}
		return itemtext;
	}

	@Override
	public int getItemsCount() {
		// The list wins whenever it is set, matching the mode test in getItemText.
		return childs != null ? childs.size() : items.length;
	}

}
