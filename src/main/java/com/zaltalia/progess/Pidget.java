/*
 * Base class that stores the Android Context passed at construction, so subclasses can use it.
 */
package com.zaltalia.progess;

import android.content.Context;

public class Pidget  {

	protected Context context;
	
	public Pidget(Context context){
		this.context = context;	
	}

}
