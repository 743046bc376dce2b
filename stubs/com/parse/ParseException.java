// Replacement for the Parse SDK (its server can't be had here): a failed Parse call.
package com.parse;

public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
