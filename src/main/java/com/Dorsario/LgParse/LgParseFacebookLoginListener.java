/*
 * Finishes every Login path by sending LoginResponse to Unity. On success it stores the Facebook
 * token and expiry in the default SharedPreferences under the keys that LgParse.Login reads back,
 * and sends JSON with the token, its expiry and the current user's id and timestamps. On failure
 * it sends an empty string.
 */
package com.Dorsario.LgParse;

import JalsaLia.LeviathanUnityActivity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import java.util.HashMap;

public class LgParseFacebookLoginListener {

	public static boolean linkingSuccess;
	
	public void SetLinkingSuccess(boolean newBool){
		linkingSuccess = newBool;
	}
	
	public static LgParseFacebookLoginListener onlyInstance;
	
	/**
	 * Each construction overwrites onlyInstance with the newest object.
	 */
	public LgParseFacebookLoginListener(){
		onlyInstance = this;
	}
	
	@SuppressWarnings("deprecation")
	public static void onComplete(boolean success){
		
		String json = "";
		
		if(success){
			
			ParseUser currentUser = ParseUser.getCurrentUser();
			
			String accessToken = ParseFacebookUtils.getFacebook().getAccessToken();
	        long accessExpires = ParseFacebookUtils.getFacebook().getAccessExpires();
	     
	        // Converts the expiry from milliseconds to seconds by integer division. For example,
	        // 5000 becomes "5".
	        String expirationDate = String.valueOf(accessExpires / 1000);
	        
			ParseFacebookUtils.getFacebook().setAccessToken(accessToken);
			ParseFacebookUtils.getFacebook().setAccessExpires(accessExpires);     
			     
			mPrefs = PreferenceManager.getDefaultSharedPreferences(LeviathanUnityActivity.getContext());
			
			SharedPreferences.Editor editor = mPrefs.edit();     
			editor.putString("access_token", accessToken);     
			editor.putLong("access_expires", accessExpires);	     
			// commit writes synchronously, so the token is stored before Unity receives the reply.
			editor.commit();
			
			HashMap<String, Object> newDic = new HashMap<String, Object>();
			newDic.put("fromEpochExpiration", expirationDate);
			newDic.put("fromNowExpiration", "0");	    
			newDic.put("accessToken", accessToken);
			newDic.put("linkedWithParse", "true");
			newDic.put("objectId", currentUser.getObjectId());	    
			newDic.put("createdAt", currentUser.getCreatedAt());	    
			newDic.put("updatedAt", currentUser.getUpdatedAt());
			
     		Gson gson = new Gson();
    	     
    		json = gson.toJson(newDic);
		}
		
		System.out.println("JSON object to send, length : " + json.length());
		
		// An empty message tells Unity the login failed.
		LgParse.UnitySendMessage("LgParseListener", "LoginResponse", json);
	}
	
	private static SharedPreferences mPrefs;
}
