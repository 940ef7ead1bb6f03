package com.zenredor.sport.selectdatedialog;

/**
 * Numeric Wheel adapter.
 */
public interface WheelAdapter {

    // Get number of items
    int getItemsCount();

    // Get a Item
    String getItem(int index);

    // Get maximum length of item,
    // it is used to determine the width of wheel
    int getMaximumLength();
}
