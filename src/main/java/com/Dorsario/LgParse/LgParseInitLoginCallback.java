/*
 * Receives the result of the anonymous login started in LgParse.Init and reports it to Unity as
 * InitResponse. On error the JSON carries only success "false". Otherwise it carries the user's
 * objectId and sessionToken, the installation id and success "true".
 */
package com.Dorsario.LgParse;

import com.google.gson.Gson;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import java.util.HashMap;

class LgParseInitLoginCallback extends LogInCallback{

	@Override
	public void done(ParseUser user, ParseException e) {

		if (e != null) {
            System.out.println("Anonymous login failed with error : " + e.getMessage());
            
            HashMap<String, Object> newDic = new HashMap<String, Object>();
            // success is sent as the string "false", not as a JSON boolean.
            newDic.put("success", "false");
			
    		Gson gson = new Gson();
   	     
    		String json = gson.toJson(newDic);
    		
            LgParse.UnitySendMessage("LgParseListener", "InitResponse", json);
        } else {
            System.out.println("Anonymous user logged in.");
            
            HashMap<String, Object> newDic = new HashMap<String, Object>();
            
                
                newDic.put("objectId", user.getObjectId());
                newDic.put("sessionToken", user.getSessionToken());
                newDic.put("success", "true");
                // Comes from the device's current Parse installation, not from the user.
                newDic.put("installationId", ParseInstallation.getCurrentInstallation().getInstallationId());
			
    		Gson gson = new Gson();
   	     
    		String json = gson.toJson(newDic);
    		
            LgParse.UnitySendMessage("LgParseListener", "InitResponse", json);
        }
	}
}
