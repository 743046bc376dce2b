// Replacement for the Parse SDK (its server can't be had here): the answer to a save.
package com.parse;

public abstract class SaveCallback {

	public abstract void done(ParseException e);
}
