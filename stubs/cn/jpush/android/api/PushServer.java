/*
 * Stand-in for the JPush push server's own side (its REST API, with which the app's backend pushes to a
 * user's alias, not the app): works inside this process with the JPush SDK stand-in. A custom message for
 * an alias reaches this device once the device has that alias; until then it waits, as JPush keeps offline
 * messages.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台按别名推送：自定义消息等着，直到本机登记了那个别名 */
public final class PushServer {

	/**
	 * Messages here wait without limit, unlike JPush, whose offline messages expire after their
	 * time to live.
	 */
	private static final Map<String, List<String>> waiting = new LinkedHashMap<String, List<String>>();

	private PushServer() {
	}

	/** 服务器回到空的状态：没有等着送出的消息 */
	public static synchronized void reset() {
		waiting.clear();
	}

	/** 给别名 alias 推一条自定义消息（正文 message） */
	public static void pushToAlias(String alias, String message) {
		synchronized (PushServer.class) {
			if (!waiting.containsKey(alias)) {
				waiting.put(alias, new ArrayList<String>());
			}
			waiting.get(alias).add(message);
		}
		deliver();
	}

	/** 本机的别名有消息等着时，在主线程上交给本应用 */
	static void deliver() {
		final Context context = JPushInterface.context;
		final List<String> messages;
		synchronized (PushServer.class) {
			messages = context == null ? null : waiting.remove(JPushInterface.getAlias());
		}
		if (messages != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					for (String m : messages) {
						JPushInterface.deliverCustomMessage(context, m, null);
					}
				}
			});
		}
	}
}
