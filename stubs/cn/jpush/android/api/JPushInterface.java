/* Stand-in for the JPush SDK (not on Maven Central). Push is a service and is not rebuilt: this keeps the
 * alias and tags it is given, and deliverCustomMessage hands a custom message to the app the way the
 * service does, as an ACTION_MESSAGE_RECEIVED broadcast to the app's own package. The action and extra
 * names are JPush's. Messages the backend pushes to this device's alias come from PushServer. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static volatile String alias;
	private static volatile Set<String> tags = Collections.emptySet();
	static volatile Context context;

	/** 连接推送服务 (PushServer); 推送来的消息用这个应用的上下文广播 */
	public static void init(Context context) {
		// Only keeps the application context for later broadcasts; unlike JPush's init, it starts
		// no push service and registers nothing.
		JPushInterface.context = context.getApplicationContext();
	}

	/** 保存别名与标签, 并以 0 (成功) 回调 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		// Takes the alias and tags unchecked and answers 0 at once on the caller's thread, whereas
		// JPush validates them and reports the server's result later.
		JPushInterface.alias = alias;
		JPushInterface.tags = tags == null ? Collections.<String>emptySet()
				: Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
		if (callback != null) {
			callback.gotResult(0, alias, JPushInterface.tags);
		}
		PushServer.deliver();
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}

	/** 统计用; 这里不需要做什么 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * 像推送服务那样把一条自定义消息广播给本应用 (ACTION_MESSAGE_RECEIVED, EXTRA_MESSAGE 为消息正文,
	 * EXTRA_EXTRA 为附加字段, 可为 null)。
	 */
	public static void deliverCustomMessage(Context context, String message, String extras) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		if (extras != null) {
			intent.putExtra(EXTRA_EXTRA, extras);
		}
		context.sendBroadcast(intent);
	}
}
