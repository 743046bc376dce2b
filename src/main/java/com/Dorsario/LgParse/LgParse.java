/*
 * Connects Unity game code to the Parse backend and to Facebook through Parse's Facebook helpers.
 * Static methods called from Unity do the work, and most of them report back by calling
 * UnitySendMessage on the LgParseListener object, with reply methods such as InitResponse,
 * LoginResponse, JsonSaveResponse and QueryResponse. Init is expected to run first, because the
 * other methods rely on the Parse SDK it initializes and on the anonymous current user its login
 * creates. Login and LgParseFacebookLoginListener share the Facebook token that is stored in the
 * default SharedPreferences. Some calls block the calling thread on server round trips, while
 * others hand the work to a new Thread or to a Parse background callback.
 */
package com.Dorsario.LgParse;

import JalsaLia.LeviathanUnityActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.Session;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.Parse;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.PushService;
import com.parse.SaveCallback;
import com.unity3d.player.UnityPlayer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LgParse {
	
	public static boolean linkWithLoginSucces = false;
	
	/**
	 * Every reply to Unity in this class, and in the login listener, goes through this one method,
	 * so the Unity-side object and method names must match these strings exactly.
	 */
	public static void UnitySendMessage(String objectName, String methodName, String message){
		UnityPlayer.UnitySendMessage(objectName, methodName, message);
	}
	
	/**
	 *  Initialize the Parse instance for the app
	 *  
	 *
	 */
	public static void Init(String appId, String clientId, String facebookAppId){
		
		System.out.println("Init called in LgParse");
		
		// Parse needs an Android context here, and this must happen before any other Parse or
		// ParseFacebookUtils call in this class.
		Parse.initialize(LeviathanUnityActivity.getContext(), appId, clientId);

		ParseFacebookUtils.initialize(facebookAppId);
		
		// The anonymous login is started on the UI thread. Its result arrives later in
		// LgParseInitLoginCallback, which sends InitResponse, so Init itself returns before the
		// user exists.
		LeviathanUnityActivity.onlyInstance.runOnUiThread(new Runnable(){
			
			public void run(){
				LgParseInitLoginCallback initCallback = new LgParseInitLoginCallback();
				ParseAnonymousUtils.logIn(initCallback);
			}
		});
	}
	
	/**
	 *  Logs an anonymous user into the Facebook system, and/or links their account with Parse
	 *  for this instance of the app
	 *  
	 *
	 */
	private static SharedPreferences mPrefs;

	/**
	 * Takes one of two paths: it reuses a stored, still-valid token, or it starts a full Facebook
	 * login through Parse. Both paths end in LgParseFacebookLoginListener.onComplete, which sends
	 * LoginResponse to Unity.
	 */
	public static void Login(String permissions, boolean linkWithParse){
		
		System.out.println("Login called in LgParse");

		// A fixed list of publish permissions, requested only after a fresh login succeeds.
		List<String> permissionsList = new ArrayList<String>();
		permissionsList.add("publish_stream");
		permissionsList.add("manage_pages");
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(LeviathanUnityActivity.getContext());
		// The defaults mean a missing token reads as length 0 and a missing expiry reads as 0. So
		// on a first run, with nothing stored, the check below fails and the full login runs.
		String accessToken = mPrefs.getString("access_token", "");
		Long accessExpires = mPrefs.getLong("access_expires", 0);
		
		// Logs only whether a token exists, never its value.
		System.out.println("accessToken : " + (accessToken.length() > 0 ? "<hidden>" : "")
				+ " accessExpires : " + accessExpires);
		
		 System.out.println("accessToken length : " + accessToken.length());
		 System.out.println("accessToken is null : " + accessToken.equals(null));
		
		final List<String> finalPermissionList = permissionsList;
		
		// The fast path needs all three: a stored token, a nonzero stored expiry, and a session
		// that the Facebook object already considers valid.
		if( accessToken.length() > 0 && accessExpires != 0 && ParseFacebookUtils.getFacebook().isSessionValid() ){
			
			System.out.println("In first IF block");
			
			// Copies the stored values into the Facebook object, and onComplete then reads them
			// back and writes them to preferences again.
			ParseFacebookUtils.getFacebook().setAccessToken(accessToken);
			ParseFacebookUtils.getFacebook().setAccessExpires(accessExpires);
			LgParseFacebookLoginListener.onComplete(true);
		}else{
			// Facebook login through Parse produces a ParseUser. The callback runs later, so Login
			// returns before any outcome is known.
			ParseFacebookUtils.logIn(LeviathanUnityActivity.getThisActivity(), new LogInCallback(){
				public void done(ParseUser paramParseUser, ParseException paramParseException){
					
					if(paramParseException != null){
						System.out.println("paramParseException " + paramParseException.getMessage());
						LgParseFacebookLoginListener.onComplete(false);
					}
					else if(paramParseUser != null){
						// Publish permissions are requested only after the user exists, and the
						// session data is then saved onto that user.
						Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
								LeviathanUnityActivity.getThisActivity(), finalPermissionList);
						
						ParseFacebookUtils.getSession().requestNewPublishPermissions(newPermissionsRequest);
						
						ParseFacebookUtils.saveLatestSessionData(paramParseUser);
						
						LgParseFacebookLoginListener.onComplete(true);
					}else{
						LgParseFacebookLoginListener.onComplete(false);
					}
				}
			});
		}
	}
	
	/**
	 *  Registers this app to receive push notifications
	 *  
	 *
	 */
	public static void RegisterForPush(){
	
		System.out.println("RegisterForPush called in LgParse");

		// Removes every existing subscription first, so that only the default subscription below
		// remains until FinalizeRegistration adds the real channels.
		Set<String> channels = PushService.getSubscriptions(LeviathanUnityActivity.onlyInstance);
		
		for(int i=0; i<channels.size(); i++){
			String channel = channels.toArray()[i].toString();
			System.out.println("Unsubbing from channel : " + channel);
			PushService.unsubscribe(LeviathanUnityActivity.onlyInstance, channel);
		}

		// Push notifications opened from this subscription launch the activity's own class.
		PushService.subscribe(LeviathanUnityActivity.onlyInstance, "", LeviathanUnityActivity.onlyInstance.getClass());
		
		// Reports "true" as soon as these calls return, without waiting for any server
		// confirmation.
		UnitySendMessage("LgParseListener", "RegisterResponse", "true");
	}
	
	/**
	 *  Finalizes the registration process to receive push notifications, by 
	 *  subscribing to the passed channels
	 *  
	 *
	 */
	public static void FinalizeRegistration(String channels){
		
		System.out.println("FinalizeRegistration called in LgParse with params : " + channels);

		// Channels arrive as one string separated by "###". For example, "news###sports" gives two
		// subscriptions, "news" and "sports".
		String[] splitChannels = channels.split("###");
		JSONArray jArray = new JSONArray();
		
		for(String channel : splitChannels){
			jArray.put(channel);
		}

		for(int i=0; i<splitChannels.length; i++){
			System.out.println("Registering channel : " + splitChannels[i]);
			PushService.subscribe(LeviathanUnityActivity.onlyInstance, splitChannels[i], LeviathanUnityActivity.onlyInstance.getClass());
		}		
		
		try {
			// A blocking save, so that the new subscriptions reach the server. A failure is only
			// printed, and nothing is sent to Unity.
			ParseInstallation.getCurrentInstallation().save();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  Checks if Facebook is linked with Parse
	 *  
	 * @return  Returns the result of the check
	 *
	 */
	public static boolean FacebookLinkedWithParse(){
		
		System.out.println("FacebookLinkedWithParse called in LgParse");

		// Answers for whichever user is current, which after Init is the anonymous or
		// Facebook-linked user.
		return ParseFacebookUtils.isLinked(ParseUser.getCurrentUser());		
	}
	
	
	/**
	 *  Creates a wall post using the passed in image and link, with a caption
	 *  
	 *
	 */
	public static void PostMessageWithImageAndLink(String link, String linkName, String linkToImage, String caption){

		System.out.println("PostMessageWithImageAndLink called in LgParse");

		// The Bundle keys are the Graph API feed fields, and the post goes to the logged-in user's
		// own feed.
		final Bundle newDic = new Bundle();
		newDic.putSerializable("link", link);
		newDic.putSerializable("name", linkName);
		newDic.putSerializable("picture", linkToImage);
		newDic.putSerializable("caption", caption);
		
		Runnable runnable = new Runnable(){
            @Override
            public void run() {
            	try {
					// Facebook.request is a blocking network call, which is why this runs on a new
					// thread. If an IO error occurs, only a stack trace is printed and
					// PostComplete is never called.
					String result = ParseFacebookUtils.getFacebook().request("me/feed/", newDic, "POST");
					System.out.println("Post response : " + result);
					LgParseFacebookPostListener.PostComplete(result);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
		};
		
		new Thread(runnable).start();
	}

	/**
	 *  Retrieves this instance's anonymous user's data
	 *  
	 *
	 */
	public static void GetCurrentUserJson(){
		
		System.out.println("GetCurrentUserJson called in LgParse");
		
		// Runs on the calling thread and makes up to three server round trips: fetch, save, then a
		// query of the _User class by objectId. The result is sent as JsonGetResponse.
		ParseUser currentUser = ParseUser.getCurrentUser();
		try {
			// If the fetch fails, the method carries on with the unrefreshed user object.
			currentUser = currentUser.fetch();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		try {
			currentUser.save();
		} catch (ParseException e) {
			e.printStackTrace();
		}			
		
		HashMap<String, Object> newDic = new HashMap<String, Object>();
		// A failed lookup leaves the map empty, so Gson sends "{}".
		ParseObject object = GetParseObjectQueryByClassNameAndId("_User", currentUser.getObjectId());

    	if (object == null) {
    	    System.out.println("Got object and it is null");
    	} else {
    	    System.out.println("Got object and it is not null");
    	    Set<String> userKeySet = object.keySet();
    	    List<String> userKeyList = new ArrayList<String>();
    	    userKeyList.addAll(userKeySet);
    	    
    	    // Copies only the data keys. Unlike QueryParse, no objectId, createdAt or updatedAt
    	    // entries are added.
    	    for(int i=0; i<userKeyList.size(); i++){
    	    	String key = userKeyList.get(i);
    	    	Object value = object.get(key);
    	    	System.out.println("Key : " + key + " value : " + value);
    	    	newDic.put(key, value);
    	    }
    	}
		
		Gson gson = new Gson();
	     
	    String json = gson.toJson(newDic);
	    
	    System.out.println("Returning JSON : " + json);
		
		UnitySendMessage("LgParseListener", "JsonGetResponse", json);		
	}	
	
	/**
	 *  Retrieves a JSON representation for the passed object ID
	 *  
	 *
	 */
	public static String GetJsonByClassName(String className, String objectId){
		
		System.out.println("GetJsonByClassName called in LgParse with param : " + className);
		
		ParseUser currentUser = ParseUser.getCurrentUser();
		try {
			// fetchIfNeeded goes to the server only when the user's data is not yet loaded.
			currentUser.fetchIfNeeded();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		HashMap<String, Object> newDic = new HashMap<String, Object>();
		// Returns the JSON directly instead of messaging Unity. An object that is not found yields
		// "{}".
		ParseObject object = GetParseObjectQueryByClassNameAndId(className, objectId);
		
    	if (object == null) {
    	    System.out.println("Got object and it is null");
    	} else {
    	    System.out.println("Got object and it is not null");
    	    Set<String> userKeySet = object.keySet();
    	    List<String> userKeyList = new ArrayList<String>();
    	    userKeyList.addAll(userKeySet);
    	    
    	    for(int i=0; i<userKeyList.size(); i++){
    	    	String key = userKeyList.get(i);
    	    	Object value = object.get(key);
    	    	newDic.put(key, value);
    	    }
    	}
    	
		Gson gson = new Gson();
	     
	    String json = gson.toJson(newDic);
	    
	    System.out.println("Returning JSON : " + json);
		
		return json;
	}
	
	/**
	 *  Stores the anonymous user's JSON data based on passed in parameters
	 *  
	 *
	 */
	public static void SetCurrentUserJson(String newJson){
		
		System.out.println("SetCurrentUserJson called in LgParse");
		
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(newJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ParseUser currentUser = ParseUser.getCurrentUser();
		System.out.println("CurrentUser is : " + currentUser.getObjectId());
		
		String key = null;
		Iterator<String> newJsonObjs = jsonObj.keys();
	    
	    while( newJsonObjs.hasNext() ){
	        key = newJsonObjs.next();
	        Object value = null;
	        try {
				value = jsonObj.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        System.out.println("Key : " + key);
	        System.out.println("Value : " + value.toString());
	        
	        currentUser.put(key, value);
	    }
	    
		currentUser.saveInBackground(new SaveCallback() {
		  @Override
		  public void done(ParseException paramParseException) {
			  // Counts as a failure only when the exception has a non-empty message. An exception
			  // with an empty message is reported as "true".
			  if( paramParseException != null && paramParseException.getMessage().length() > 0 ){
				  System.out.println( "Save fail : " + paramParseException.getMessage() );
				  UnitySendMessage("LgParseListener", "JsonSaveResponse", "false");	  
			  }else{
				  System.out.println("Save success");
				  UnitySendMessage("LgParseListener", "JsonSaveResponse", "true");	  
			  }
		  	}
		});
	}
	
	/**
	 *  Stores JSON data based on passed in parameters in the appropriate class name,
	 *  associated with this anonymous user
	 *  
	 *
	 */
	public static void SetJsonByClassName(String newJson, String className){
		
		System.out.println("SetJsonByClassName called in LgParse");
		
		ParseUser currentUser = ParseUser.getCurrentUser();
	    
		currentUser.put(className, newJson);
		
		currentUser.saveInBackground(new SaveCallback() {
		  @Override
		  public void done(ParseException paramParseException) {
			  if( paramParseException != null && paramParseException.getMessage().length() > 0 ){
				  System.out.println("Save fail");
				  UnitySendMessage("LgParseListener", "JsonSaveResponse", "false");	  
			  }else{
				  System.out.println("Save success");
				  UnitySendMessage("LgParseListener", "JsonSaveResponse", "true");	  
			  }
		  	}
		});
	}
	
	/**
	 *  Retrieves a ParseObject based on passed in class name, and objectId parameters
	 *  
	 * @return The ParseObject
	 *
	 */
	public static ParseObject GetParseObjectQueryByClassNameAndId(String className, String objectId){
		
	    ParseObject retVal = null;
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(className);
	    ParseObject object = null;
	    
	    try {
	    	object = query.get(objectId);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    
	    if (object == null) {
	        System.out.println("Got object and it is null");
	    } else {

	        System.out.println("Got object and it is not null");    	
	        retVal = object;
	    }
		return retVal;
	}	
	
	/**
	 *  Saves the passed in JSON object into the appropriate class name, overwriting relevant fields if the object
	 *  already exists in Parse
	 *  
	 *
	 */
	public static void SaveJsonObject(String className, String json, boolean tryFind){
		
		System.out.println("SaveJsonObject called in LgParse with " + className + " : " + json);
		JSONObject jsonObj = null;
		
		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// This block only logs the id. The query filter is set separately below.
		if(tryFind){
			String objectId = "";
			
			try {
				objectId = jsonObj.getString("objectId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			System.out.println("objectId for item to save : " + objectId);
		}
		
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(className);
		
		if(tryFind){
			try {
				// Restricts the query to the JSON's objectId, and the loop in the worker compares
				// the ids again.
				query.whereEqualTo("objectId", jsonObj.getString("objectId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Clears cached query results so that the find reads fresh data from the server.
		ParseQuery.clearAllCachedResults();
		
		final ParseQuery<ParseObject> finalQuery = query;
		final JSONObject jObj = jsonObj;
		
		final boolean findFirst = tryFind;
		final String finalClassname = className;
		
		Runnable runnable = new Runnable(){
            @Override
            public void run() {
            	try {
            		
                	ParseObject pObj = null;
                	
					if(findFirst){
	            		List<ParseObject> tempObjList = finalQuery.find();
	                	
	                	for(int i=0; i<tempObjList.size(); i++){
	                		
	                		ParseObject obj = tempObjList.get(i);
	                		
	                		try {
								if(obj.getObjectId().equals(jObj.getString("objectId"))){
									pObj = obj;
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
	                	}		
					}
					else{
						pObj = new ParseObject(finalClassname);
					}
					// No stored object has the JSON's objectId: nothing to update.
					if(pObj == null){
						// An object that is not found is reported through the same failure message
						// that save errors use.
						UnitySendMessage("LgParseListener", "ObjectSaveFailed", "Object not found");
						return;
					}
					Iterator<?> iter = jObj.keys();
					
					while( iter.hasNext() ){
						String key = (String) iter.next();
						
						try {
							// Server-managed fields are skipped. For example,
							// {"objectId":"x","score":3,"updatedAt":"..."} writes only score.
							if(!key.equals("createdAt") && !key.equals("updatedAt") && !key.equals("objectId")){
								pObj.put(key, jObj.get(key));
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					// The save result arrives asynchronously. A ParseException from the find is
					// caught below and only printed, so Unity gets no reply in that case.
					pObj.saveInBackground(new SaveCallback(){
						public void done(ParseException e){
							if(e != null){
								UnitySendMessage("LgParseListener", "ObjectSaveFailed", e.getMessage());
							}else{
								UnitySendMessage("LgParseListener", "ObjectSaveSuccess", "Success");
							}
						}
					});                	
				} catch (ParseException e) {
					e.printStackTrace();
				}
            }
		};
		
		new Thread(runnable).start();			
	}
		
	/**
	 *  Queries the appropriate class name for the questionableJson object based on the limit
	 *  parameter, and sends back the results
	 *  
	 *
	 */
	public static void QueryParse(String className, String questionableJson, int limit){
		
		System.out.println("QueryParse called in LgParse with " + className + " : " + questionableJson + " : " + limit);
		
		ParseQuery.clearAllCachedResults();
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(className);
		// Every stored object has an objectId, so with an empty filter the query returns up to
		// limit objects of the class.
		query.whereExists("objectId");
		JSONObject jsonObj = null;
		
		if(questionableJson.length() > 0){
			
			if(questionableJson.contains("where=")){
				System.out.println("json string contains where=, parsing out");
				questionableJson = questionableJson.replace("where=", "");
			}
			
			System.out.println("json string : " + questionableJson);
			
			try {
				jsonObj = new JSONObject(questionableJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}			

			Iterator<?> iter = jsonObj.keys();
					
			while( iter.hasNext() ){
				String thisKey = (String) iter.next();
				System.out.println("Working on key : " + thisKey);
				try {
					query.whereEqualTo(thisKey, jsonObj.get(thisKey));
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}			
		}
		
		query.setLimit(limit);
		final ParseQuery<ParseObject> finalQuery = query;
		
		LeviathanUnityActivity.onlyInstance.runOnUiThread(new Runnable(){
			public void run() {
				finalQuery.findInBackground( new FindCallback(){

					public void done(List<ParseObject> paramList, ParseException paramParseException){
						
						System.out.println("Query is done");
						
						// a failed query delivers no list
						if(paramList == null){
							// Unity receives the same "Error" reply for a failed query as for an
							// empty result.
							UnitySendMessage("LgParseListener", "QueryResponse", "Error");
							return;
						}
						
						List<String> resultList = new ArrayList<String>();
						Iterator<ParseObject> listIter = paramList.iterator();
						
						while (listIter.hasNext()){
							
							ParseObject thisObj = listIter.next();
							Set<String> objKeys = thisObj.keySet();
							HashMap<Object, Object> newDic2 = new HashMap<Object, Object>();
							Iterator<String> keyIter = objKeys.iterator();
							
							while(keyIter.hasNext()){
								String thisKey = keyIter.next();
						        newDic2.put(thisKey, thisObj.get(thisKey));
							}
							// The server fields are added explicitly, next to the data keys.
							newDic2.put("createdAt", thisObj.getCreatedAt());
							newDic2.put("updatedAt", thisObj.getUpdatedAt());
							newDic2.put("objectId", thisObj.getObjectId());
							Gson gson = new Gson(); 
							String json = gson.toJson(newDic2);
							resultList.add(json);
						}
					 	
						// jsonifying results
						String json = "[";
						
						for (int i=0; i<resultList.size(); i++){
							json += resultList.get(i).toString() + ((i == resultList.size()-1) ? "]" : ",");
						}
						
						json = "{\"results\":" + json + "}";
						
						// With no results the loop adds nothing and the "[" is never closed, so
						// the string is replaced with "Error".
						if(resultList.size() == 0){
							json = "Error";
						}
						
						UnitySendMessage("LgParseListener", "QueryResponse", json);
					}
				});	
			}
		});
	}
}
