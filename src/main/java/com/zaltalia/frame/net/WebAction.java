/*
 * Factory that hands out WebRequest or DebugRequest objects; web requests get the Context passed
 * in here.
 */
package com.zaltalia.frame.net;

import android.content.Context;

public class WebAction {

	protected Context context;

	public WebAction(Context context) {
		this.context = context;
	}

	public WebRequest getWebRequest() {
		return new WebRequest(context);
	}
	
	public DebugRequest getDebugRequest(String json,DataType dt) {
		return new DebugRequest(json,dt);
	}
	
}
