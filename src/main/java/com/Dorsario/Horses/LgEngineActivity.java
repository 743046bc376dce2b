/*
 * The game's concrete activity: it answers the base class resource lookups with this app's R ids.
 * It also forwards activity results to Parse so Facebook login can finish.
 */
package com.Dorsario.Horses;

import JalsaLia.LeviathanUnityActivity;

import android.app.Activity;
import android.content.Intent;

import com.parse.ParseFacebookUtils;

public class LgEngineActivity extends LeviathanUnityActivity {
	
	public static LgEngineActivity onlyInstance = null; 
	public LgEngineActivity ()
	{
		onlyInstance = this; 
	}
	
	 public static Activity getThisActivity ()
	 {
		 return onlyInstance; 
	 }
	
	
	public int GetLayoutResId (String name)
	{
		int retVal = 0; 
		// The name "menu_iad" maps to layout menu_iab; any other name yields 0.
		if (name.equals ("menu_iad"))
			retVal = R.layout.menu_iab;
		return retVal;
	}
	public int GetViewId (String name)
	{
		int retVal = 0; 
		if (name.equals ("app_name"))
			retVal = R.string.app_name;
		return retVal;
	}
	
	public int GetIconId ()
	{
		return R.drawable.iconhorses;
	}
	
	
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println ("onActivityResult.");
        // Lets Parse finish a Facebook login that was started from this activity.
        ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
        
    } 
    
}
