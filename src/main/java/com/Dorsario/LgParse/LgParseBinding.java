/*
 * Static entry points, presumably called from Unity, each of which logs its call and forwards to
 * the matching LgParse method. instance() hands out one lazily created object, although none of
 * the forwarding methods need it. The only conversion is in saveObjectParse, which turns a text
 * flag into a boolean.
 */
package com.Dorsario.LgParse;

public class LgParseBinding{
	
	public LgParseBinding(){
		
	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static LgParseBinding instance(){
		
		if(thisInstance == null){
			thisInstance = new LgParseBinding();
		}
		return thisInstance;
	}
	
	public static LgParseBinding thisInstance;
	
	// initialize the binding
	public static void initParse(String appId, String clientId, String facebookAppId){
		System.out.println("init called with params appId : " + appId + " clientId : " + clientId
				+ " facebookAppId : " + facebookAppId);
		LgParse.Init(appId, clientId, facebookAppId);
	}
	
	public static void loginParse(String permissions, boolean linkWithParse){
		System.out.println("login called with param permissions : " + permissions);
		LgParse.Login(permissions, linkWithParse);
	}
	
	public static void registerForPush(){
		System.out.println("registerForPush");
		LgParse.RegisterForPush();
	}
	
	public static void finalizeRegistration(String channels){
		System.out.println("finalizeRegistration with channels : " + channels);
		LgParse.FinalizeRegistration(channels);
	}
		
	public static boolean isFacebookLinkedWithParse(){
		System.out.println("isFacebookLinkedWithParse");
		return LgParse.FacebookLinkedWithParse();
	}
	
	public static void postMessageWithImageAndLinkUsingParse(String link, String linkName, String linkToImage, String message){
		System.out.println("postMessageWithImageAndLinkUsingParse with params : "+ message +
				" " +link + " " + linkName + " " + linkToImage);
		LgParse.PostMessageWithImageAndLink(link, linkName, linkToImage, message);
	}
	
	public static void getDefaultUserJSONObject(){
		System.out.println("getDefaultUserJSONObject");
		LgParse.GetCurrentUserJson();
	}
	
	public static void saveDefaultUserJSONObject(String jsonData){
		System.out.println("saveDefaultUserJSONObject with : " + jsonData);
		LgParse.SetCurrentUserJson(jsonData);
	}
	
	public static void saveObjectParse(String className, String itemJsonData, String tryFind){
		System.out.println("saveObjectParse");
		// The flag is compared case-insensitively with "true". "TRUE" and "True" give true, while
		// anything else, such as "yes" or "1", gives false.
		LgParse.SaveJsonObject(className, itemJsonData, tryFind.toLowerCase().equals("true"));
	}	
	
	public static void QueryParse(String className, String questionableJson, int limit){
		System.out.println("QueryParse");
		LgParse.QueryParse(className, questionableJson, limit);
	}
}
