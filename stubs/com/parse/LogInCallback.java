// Replacement for the Parse SDK (its server can't be had here): the answer to a login.
package com.parse;

public abstract class LogInCallback {

	public abstract void done(ParseUser user, ParseException e);
}
