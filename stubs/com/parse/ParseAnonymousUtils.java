// Replacement for the Parse SDK (its server can't be had here): an anonymous login saves a new
// user with a session token and makes it the current user.
package com.parse;

import java.util.UUID;

public class ParseAnonymousUtils {

	public static void logIn(LogInCallback callback) {
		ParseUser user = new ParseUser();
		try {
			user.save();
		} catch (ParseException e) {
			callback.done(null, e);
			return;
		}
		user.sessionToken = "r:" + UUID.randomUUID().toString().replace("-", "");
		ParseUser.currentUser = user;
		callback.done(user, null);
	}
}
