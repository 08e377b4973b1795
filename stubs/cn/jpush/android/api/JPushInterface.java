// Stand-in for JPush's client JPushInterface (the served JPush jar is the server-side SDK, without
// cn.jpush.android): written from this app's calls. Push is a service: it keeps the alias and tags
// it is given and sends nothing, so no notification is ever shown and clearing has nothing to do.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	/** The broadcast the push service sends (category: the app's package) when the user opens a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** The notification's title. */
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	/** The push's own fields, as a JSON object. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String alias;
	private static Set<String> tags = new LinkedHashSet<String>();

	public static void clearAllNotifications(Context context) {
	}

	public static void clearNotificationById(Context context, int notificationId) {
	}

	/**
	 * Unlike JPush, which registers these with its server and calls back later, this stub only
	 * stores them and calls back at once with code 0.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(tags);
		if (callback != null) {
			callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
		}
	}

	public static String getAlias() {
		return alias;
	}

}
