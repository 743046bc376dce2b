// Replacement for the Parse SDK (its server can't be had here): push subscriptions are the
// channels of the current installation, under its field "channels".
package com.parse;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushService {

	public static synchronized Set<String> getSubscriptions(Context context) {
		return new LinkedHashSet<String>(channels());
	}

	/**
	 * The context and defaultActivity are ignored here, while Parse keeps the activity to open
	 * from that channel's notifications.
	 */
	public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> defaultActivity) {
		channels().add(channel);
	}

	public static synchronized void unsubscribe(Context context, String channel) {
		channels().remove(channel);
	}

	@SuppressWarnings("unchecked")
	private static Set<String> channels() {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		if (installation.get("channels") == null)
			installation.put("channels", new LinkedHashSet<String>());
		return (Set<String>) installation.get("channels");
	}
}
