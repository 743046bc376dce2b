// Replacement for the Parse SDK (its server can't be had here): an object of a class, kept in
// memory in place of the server's database. A save gives a new object its objectId and dates.
package com.parse;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ParseObject {

	/** The saved objects: class name, then objectId, in the order they were made. */
	static final Map<String, Map<String, ParseObject>> saved = new LinkedHashMap<String, Map<String, ParseObject>>();

	final String className;
	private final Map<String, Object> fields = new ConcurrentHashMap<String, Object>();
	private String objectId;
	private Date createdAt;
	private Date updatedAt;

	public ParseObject(String className) {
		this.className = className;
	}

	public void put(String key, Object value) {
		fields.put(key, value);
	}

	public Object get(String key) {
		return fields.get(key);
	}

	public Set<String> keySet() {
		return fields.keySet();
	}

	public String getObjectId() {
		return objectId;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void save() throws ParseException {
		Parse.checkKeys();
		synchronized (saved) {
			if (objectId == null) {
				objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
				createdAt = new Date();
				if (!saved.containsKey(className))
					saved.put(className, new LinkedHashMap<String, ParseObject>());
				saved.get(className).put(objectId, this);
			}
			updatedAt = new Date();
		}
	}

	/**
	 * The callback runs on the new thread, not on the main thread as in the SDK.
	 */
	public void saveInBackground(final SaveCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				ParseException error = null;
				try {
					save();
				} catch (ParseException e) {
					error = e;
				}
				callback.done(error);
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	public <T extends ParseObject> T fetch() throws ParseException {
		Parse.checkKeys();
		if (objectId == null)
			throw new ParseException("object not found: it was never saved");
		return (T) this;
	}

	public <T extends ParseObject> T fetchIfNeeded() throws ParseException {
		return fetch();
	}
}
