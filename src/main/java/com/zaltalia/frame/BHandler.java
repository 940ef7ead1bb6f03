/*
 * Abstract Handler whose subclasses receive the message code and a typed payload instead of a raw
 * Message. sendMessage and sendMessageDelay pack both into one obtained Message.
 */
package com.zaltalia.frame;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

/**
 * Passes a typed payload alongside a message code in Message.obj.
 */
public abstract class BHandler<T> extends Handler {

	public void sendMessage(int what, T t) {
		this.sendMessage(this.obtainMessage(what, t));
	}
	
	public void sendMessageDelay(int what, T t, long delay) {
	    this.sendMessageDelayed(this.obtainMessage(what, t), delay);
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			// The cast to T is unchecked. A JSONException thrown by the subclass is printed and
			// dropped.
			this.handleMessage(msg.what, (T) msg.obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public abstract void handleMessage(int what, T args) throws JSONException;

}
