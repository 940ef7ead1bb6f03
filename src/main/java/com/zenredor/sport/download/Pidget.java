/*
 * Base class holding the Context that subclasses use for services and intents.
 */
package com.zenredor.sport.download;

import android.content.Context;

public class Pidget {
	
	protected Context context;

	public Pidget(Context context) {
		this.context = context;
	}
	
}
