package com.zaltalia.frame;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

/**
 * Passes a typed payload alongside a message code through a single field rather than through
 * Message.obj.
 */
public abstract class BHandler<T> extends Handler {

	/**
	 * Shared by all pending messages, so a later send overwrites the payload of one still queued
	 * or delayed.
	 */
	private T object;
	
	public void sendMessage(int what, T t) {
		this.object = t;
		this.sendEmptyMessage(what);
	}
	
	public void sendMessageDelay(int what, T t, long delay) {
	    this.object = t;
	    this.sendEmptyMessageDelayed(what, delay);
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			// JSONException from the subclass is printed and swallowed, so one failure never
			// reaches the looper.
			this.handleMessage(msg.what, object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public abstract void handleMessage(int what, T args) throws JSONException;

}
