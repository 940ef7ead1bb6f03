/*
 * Inflates item_all_friend_group into v without a parent, so its root layout parameters wait until
 * v is attached.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenredor.sport.R;

public class TestItem {
	public View v;
	Context context;
	
	public TestItem(Context context){
		this.context = context;
		v = LayoutInflater.from(context).inflate(R.layout.item_all_friend_group, null);
	}
}
