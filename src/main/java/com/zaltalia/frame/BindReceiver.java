/*
 * Passes each broadcast's intent to an abstract handler, dropping the Context. Any JSONException
 * that handler throws is printed and swallowed.
 */
package com.zaltalia.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

public abstract class BindReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try {
			onReceive(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public abstract void onReceive(Intent intent) throws JSONException;

}
