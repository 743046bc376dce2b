// Replacement for the Parse SDK (its server can't be had here): keeps the client's keys. Like the
// service, it refuses every call of a client without an application id and a client key.
package com.parse;

import android.content.Context;

public class Parse {

	private static String applicationId;
	private static String clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}

	static void checkKeys() throws ParseException {
		if (applicationId == null || applicationId.length() == 0 || clientKey == null || clientKey.length() == 0)
			throw new ParseException("unauthorized: an application id and a client key are needed");
	}
}
