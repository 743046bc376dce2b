// Replacement for the Parse SDK (its server can't be had here): a query over the saved objects
// of one class, filtered by its constraints and cut at its limit.
package com.parse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {

	private final String className;
	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private final List<String> exists = new ArrayList<String>();
	/**
	 * A negative limit means no limit here, while the Parse service caps a query without a limit
	 * at 100 results.
	 */
	private int limit = -1;

	public ParseQuery(String className) {
		this.className = className;
	}

	/** Nothing is cached here, so there is nothing to clear. */
	public static void clearAllCachedResults() {
	}

	public ParseQuery<T> whereEqualTo(String key, Object value) {
		equalTo.put(key, value);
		return this;
	}

	public ParseQuery<T> whereExists(String key) {
		exists.add(key);
		return this;
	}

	public ParseQuery<T> setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	@SuppressWarnings("unchecked")
	public List<T> find() throws ParseException {
		Parse.checkKeys();
		List<T> found = new ArrayList<T>();
		synchronized (ParseObject.saved) {
			Map<String, ParseObject> objects = ParseObject.saved.get(className);
			if (objects == null)
				return found;
			for (ParseObject object : objects.values())
				if ((limit < 0 || found.size() < limit) && matches(object))
					found.add((T) object);
		}
		return found;
	}

	public T get(String objectId) throws ParseException {
		whereEqualTo("objectId", objectId);
		List<T> found = find();
		if (found.isEmpty())
			throw new ParseException("object not found: " + className + " " + objectId);
		return found.get(0);
	}

	/**
	 * The callback runs on this new thread rather than on the main thread as in the SDK.
	 */
	public void findInBackground(final FindCallback callback) {
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				List<ParseObject> found = null;
				ParseException error = null;
				try {
					found = (List<ParseObject>) find();
				} catch (ParseException e) {
					error = e;
				}
				callback.done(found, error);
			}
		}).start();
	}

	private boolean matches(ParseObject object) {
		for (String key : exists)
			if (value(object, key) == null)
				return false;
		for (Map.Entry<String, Object> constraint : equalTo.entrySet()) {
			Object value = value(object, constraint.getKey());
			Object wanted = constraint.getValue();
			if (value instanceof Number && wanted instanceof Number) {
				if (((Number) value).doubleValue() != ((Number) wanted).doubleValue())
					return false;
			} else if (value == null ? wanted != null : !value.equals(wanted))
				return false;
		}
		return true;
	}

	private static Object value(ParseObject object, String key) {
		return key.equals("objectId") ? object.getObjectId() : object.get(key);
	}
}
