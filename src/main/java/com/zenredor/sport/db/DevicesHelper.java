/*
 * Keeps one lazily created DevicesHelper holding the Context from the first getInstance call.
 * Contexts passed on later calls are ignored.
 */
package com.zenredor.sport.db;

import android.content.Context;

public class DevicesHelper {  
	
	private Context mContext;
	private static DevicesHelper mInstance;

	public DevicesHelper(Context _context) {
		mContext= _context;
	}
	
	public static DevicesHelper getInstance(Context context){
		if(mInstance==null){
			mInstance=new DevicesHelper(context);
		}
		return mInstance;
	}

}
