/*
 * Checks LgParseBinding and LgParse against the Parse and Facebook stubs, reading each answer from
 * the messages the game would receive. Each helper makes a call, settles the background threads
 * and main looper, and parses the last matching message. login also answers the sign-in screen
 * with the given result code. Most tests call init first, since it makes the anonymous user that
 * login, push and saves act on.
 */
package com.Dorsario.LgParse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.Dorsario.Horses.GameHost;
import com.Dorsario.Horses.LgEngineActivity;
import com.parse.PushService;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LgParseBindingTest {

	private LgEngineActivity activity;

	@Before
	public void start() throws Exception {
		activity = GameHost.start().get();
	}

	private JSONObject init(String appId) throws Exception {
		LgParseBinding.initParse(appId, "client-key", "fb-app");
		GameHost.settle();
		// InitResponse is a JSON object whose fields, success included, are all strings.
		return new JSONObject(GameHost.answer("InitResponse"));
	}

	private String login(int screenAnswer) throws Exception {
		LgParseBinding.loginParse("", true);
		GameHost.settle();
		GameHost.answerScreen(activity, screenAnswer);
		GameHost.settle();
		return GameHost.answer("LoginResponse");
	}

	private JSONArray query(String className, String json, int limit) throws Exception {
		LgParseBinding.QueryParse(className, json, limit);
		GameHost.settle();
		String answer = GameHost.answer("QueryResponse");
		// A query that finds nothing answers "Error" in place of JSON, and this helper turns that
		// into null.
		return answer.equals("Error") ? null : new JSONObject(answer).getJSONArray("results");
	}

	@Test
	public void initLogsInAnAnonymousUser() throws Exception {
		JSONObject answer = init("app-id");
		assertEquals("true", answer.getString("success"));
		// The stub's objectIds are the first 10 characters of a UUID without dashes.
		assertEquals(10, answer.getString("objectId").length());
		assertTrue(answer.getString("sessionToken").length() > 0);
		assertTrue(answer.getString("installationId").length() > 0);
	}

	@Test
	public void initWithoutApplicationIdFails() throws Exception {
		// With no application id every Parse call is refused, and the answer holds only success
		// false.
		assertEquals("{\"success\":\"false\"}", init("").toString());
	}

	@Test
	public void loginLinksFacebookAndReusesTheStoredToken() throws Exception {
		String userId = init("app-id").getString("objectId");
		assertFalse(LgParseBinding.isFacebookLinkedWithParse());
		JSONObject answer = new JSONObject(login(Activity.RESULT_OK));
		assertEquals(userId, answer.getString("objectId"));
		assertEquals(answer.getString("accessToken"),
				PreferenceManager.getDefaultSharedPreferences(activity).getString("access_token", ""));
		// fromEpochExpiration is in seconds, so it is compared with the clock divided by 1000.
		assertTrue(Long.parseLong(answer.getString("fromEpochExpiration")) > System.currentTimeMillis() / 1000);
		assertTrue(LgParseBinding.isFacebookLinkedWithParse());

		// A second login with the stored, still valid token starts no sign-in screen and answers
		// with the same token.
		LgParseBinding.loginParse("", true);
		GameHost.settle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(answer.getString("accessToken"), new JSONObject(GameHost.answer("LoginResponse")).getString("accessToken"));

		// The Facebook stub refuses posts without a valid token, so an id in PostResponse shows
		// that the login's token reached it.
		LgParseBinding.postMessageWithImageAndLinkUsingParse("http://horses.test", "Horses", "http://horses.test/h.png", "Run");
		GameHost.settle();
		assertTrue(new JSONObject(GameHost.answer("PostResponse")).getString("id").length() > 0);
	}

	@Test
	public void cancelledLoginAnswersEmpty() throws Exception {
		init("app-id");
		// A cancelled sign-in answers an empty string and leaves the user unlinked.
		assertEquals("", login(Activity.RESULT_CANCELED));
		assertFalse(LgParseBinding.isFacebookLinkedWithParse());
	}

	@Test
	public void pushRegistrationResubscribesTheChannels() throws Exception {
		init("app-id");
		// A channel finalized before registerForPush is not kept, since after registering only the
		// empty channel is subscribed.
		LgParseBinding.finalizeRegistration("old");
		LgParseBinding.registerForPush();
		assertEquals("true", GameHost.answer("RegisterResponse"));
		assertEquals(new HashSet<String>(Arrays.asList("")), PushService.getSubscriptions(activity));
		// Channels come as one string split at ###, so "a###b" adds a and b beside the empty
		// channel.
		LgParseBinding.finalizeRegistration("a###b");
		assertEquals(new HashSet<String>(Arrays.asList("", "a", "b")), PushService.getSubscriptions(activity));
	}

	@Test
	public void userFieldsAreSavedAndRead() throws Exception {
		String userId = init("app-id").getString("objectId");
		LgParseBinding.saveDefaultUserJSONObject("{\"coins\":5,\"nick\":\"Ann\"}");
		GameHost.settle();
		assertEquals("true", GameHost.answer("JsonSaveResponse"));
		LgParseBinding.getDefaultUserJSONObject();
		JSONObject user = new JSONObject(GameHost.answer("JsonGetResponse"));
		assertEquals(5, user.getInt("coins"));
		assertEquals("Ann", user.getString("nick"));

		// The JSON text is stored as a string field, named by the second argument, on the current
		// user in class _User.
		LgParse.SetJsonByClassName("{\"stalls\":3}", "Stable");
		GameHost.settle();
		JSONObject stored = new JSONObject(LgParse.GetJsonByClassName("_User", userId));
		assertEquals("{\"stalls\":3}", stored.getString("Stable"));
	}

	@Test
	public void objectsAreSavedQueriedAndUpdated() throws Exception {
		init("app-id");
		LgParseBinding.saveObjectParse("Horse", "{\"name\":\"Star\",\"speed\":7}", "false");
		// A name holding escaped quotes and = must be saved and then matched back exactly.
		LgParseBinding.saveObjectParse("Horse", "{\"name\":\"Moon \\\"a=b\\\"\",\"speed\":9}", "false");
		LgParseBinding.saveObjectParse("Horse", "{\"name\":\"Sun\",\"speed\":9}", "false");
		GameHost.settle();
		assertEquals("Success", GameHost.answer("ObjectSaveSuccess"));

		assertEquals(2, query("Horse", "{\"speed\":9}", 10).length());
		// A where= prefix before the JSON is accepted and gives the same result.
		assertEquals(2, query("Horse", "where={\"speed\":9}", 10).length());
		assertEquals(1, query("Horse", "{\"speed\":9}", 1).length());
		// An empty constraint matches every saved Horse.
		assertEquals(3, query("Horse", "", 10).length());
		assertNull(query("Horse", "{\"speed\":8}", 10));
		assertEquals("Moon \"a=b\"", query("Horse", "{\"name\":\"Moon \\\"a=b\\\"\"}", 10).getJSONObject(0).getString("name"));

		JSONObject star = query("Horse", "{\"name\":\"Star\"}", 10).getJSONObject(0);
		// The update flag is read without regard to case. So TRUE updates the object with that
		// objectId instead of saving a new one, and the count stays at 3.
		LgParseBinding.saveObjectParse("Horse", "{\"objectId\":\"" + star.getString("objectId") + "\",\"speed\":8}", "TRUE");
		GameHost.settle();
		JSONArray found = query("Horse", "{\"speed\":8}", 10);
		assertEquals(1, found.length());
		assertEquals("Star", found.getJSONObject(0).getString("name"));
		assertEquals(3, query("Horse", "", 10).length());

		// Updating an objectId that doesn't exist answers ObjectSaveFailed with "Object not
		// found".
		LgParseBinding.saveObjectParse("Horse", "{\"objectId\":\"nosuchid\",\"speed\":1}", "true");
		GameHost.settle();
		assertEquals("Object not found", GameHost.answer("ObjectSaveFailed"));
		// Query results carry createdAt as well as the saved fields.
		assertNotNull(star.getString("createdAt"));
	}
}
