// Stand-in for the Facebook half of the Parse SDK (a sign-in service, not rebuilt here). logIn
// starts the sign-in screen for a result and keeps the callback; the screen's answer comes back
// through the activity's onActivityResult to finishAuthentication: OK signs in with a new token
// that expires later and links the current user, anything else fails.
package com.parse;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.android.Facebook;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ParseFacebookUtils {

	static final int SIGN_IN_REQUEST = 32665;
	static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

	/** The access token saved for each linked user, by objectId. */
	private static final Map<String, String> linked = new ConcurrentHashMap<String, String>();
	private static Facebook facebook;
	private static Session session;
	private static LogInCallback pending;

	public static void initialize(String appId) {
		facebook = new Facebook(appId);
		session = new Session();
	}

	public static Facebook getFacebook() {
		return facebook;
	}

	public static Session getSession() {
		return session;
	}

	/**
	 * Unlike the SDK, which signs in or creates a Parse user, this only links the current user
	 * once the screen answers. With no current user the login fails.
	 */
	public static void logIn(Activity activity, LogInCallback callback) {
		pending = callback;
		activity.startActivityForResult(new Intent("com.facebook.LOGIN"), SIGN_IN_REQUEST);
	}

	public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
		LogInCallback callback = pending;
		if (requestCode != SIGN_IN_REQUEST || callback == null)
			return;
		pending = null;
		ParseUser user = ParseUser.getCurrentUser();
		if (resultCode != Activity.RESULT_OK || user == null) {
			callback.done(null, new ParseException("Facebook sign-in was cancelled"));
			return;
		}
		facebook.setAccessToken(UUID.randomUUID().toString().replace("-", ""));
		facebook.setAccessExpires(System.currentTimeMillis() + TOKEN_LIFETIME);
		saveLatestSessionData(user);
		callback.done(user, null);
	}

	public static void saveLatestSessionData(ParseUser user) {
		linked.put(user.getObjectId(), facebook.getAccessToken());
	}

	public static boolean isLinked(ParseUser user) {
		return linked.containsKey(user.getObjectId());
	}
}
