// Replacement for the Parse SDK (its server can't be had here): a user, saved in class _User.
package com.parse;

public class ParseUser extends ParseObject {

	static ParseUser currentUser;

	String sessionToken;

	/**
	 * Package-private here, while Parse's own constructor is public.
	 */
	ParseUser() {
		super("_User");
	}

	public static ParseUser getCurrentUser() {
		return currentUser;
	}

	public String getSessionToken() {
		return sessionToken;
	}
}
