package com.zenredor.sport.selectdatedialog;

import android.content.Context;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class TextWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
    private List<T> items;
	
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public TextWheelAdapter(Context context, List items) {
        super(context);
        
        // Holds the caller's list itself, not a copy.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index returns null. Other item types are shown through toString().
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            // A null element at a valid index throws NullPointerException here.
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
