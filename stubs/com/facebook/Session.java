// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the signed-in session,
// which grants every permission it is asked for.
package com.facebook;

import android.app.Activity;

import java.util.List;

public class Session {

	/**
	 * An empty body here, while the Facebook SDK asks the user for the permissions.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}

	public static class NewPermissionsRequest {

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}
	}
}
