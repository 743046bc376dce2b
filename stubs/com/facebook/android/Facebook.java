// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): holds the access token.
// A Graph request needs a valid token: a post is then kept in feed and answered with its new
// id; without one it is refused with an error JSON, as the Graph API answers.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Facebook {

	static final List<Bundle> feed = new CopyOnWriteArrayList<Bundle>();

	private String accessToken;
	private long accessExpires;

	/**
	 * The app id is ignored.
	 */
	public Facebook(String appId) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessExpires > System.currentTimeMillis();
	}

	public String request(String graphPath, Bundle parameters, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		if (!isSessionValid())
			return "{\"error\":{\"message\":\"An active access token must be used\",\"type\":\"OAuthException\"}}";
		// Any valid request counts as a post, whatever its path or method. The SDK instead sends
		// it to the Graph API.
		feed.add(parameters);
		return "{\"id\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}";
	}
}
