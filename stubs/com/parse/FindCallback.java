// Replacement for the Parse SDK (its server can't be had here): the answer to a query; a failed
// query gives no list.
package com.parse;

import java.util.List;

public abstract class FindCallback {

	public abstract void done(List<ParseObject> objects, ParseException e);
}
