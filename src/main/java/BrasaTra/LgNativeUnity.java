package BrasaTra;

import JalsaLia.LeviathanUnityActivity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.parse.codec.binary.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LgNativeUnity {

	// variables
	public Context thisContext; 
	public static LgNativeUnity thisInstance = null; 
	
		
	public LgNativeUnity ()
	{
		System.out.println ("Constructor of LgNativeUnity.");
		thisInstance = this; 
		process = null; 
		// Constructing this before the activity exists throws from getContext.
		thisContext = LeviathanUnityActivity.getContext ();
	}
	
	public void init ()
	{
	}
	
	public static LgNativeUnity instance ()
	{
		if (thisInstance == null)
			thisInstance = new LgNativeUnity ();
		
		return thisInstance;
	}
	
	public boolean IsSmsAvailable ()
	{	
		return thisContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

	}
	
	public void SaveDebugOutput (String situation)
	{
		System.out.println ("SaveDebugOutput called");
		// Boolean.valueOf gives true only for "true" in any case. Null or any other string gives
		// false.
		LeviathanUnityActivity.onlyInstance.saveDebugOutput = Boolean.valueOf (situation).booleanValue ();
	}
	
	public String GetSavedLogCatOutput ()
	{
		System.out.println ("GetSavedLogCatOutput called");
		// This default is returned only if nothing was saved. A saved value is Base64 text.
		String retVal = "NoSavedLogCatOutput";
		
		retVal = PreferenceManager.getDefaultSharedPreferences (LeviathanUnityActivity.getContext ()).getString("LogCatOutput", retVal);
		
		return retVal; 
	}
	
	public String GetLogCatOutputEncoded (String packageName)
	{
		String log = GetLogCatOutput (packageName);
	
	    // getBytes uses the platform default charset.
	    byte[] encodedString = Base64.encodeBase64(log.getBytes ());
	    String logBase64 = new String(encodedString);
	    return logBase64;
	}
	
	// note this is actually only retrieving the last several (1000) lines of output
	// as opposed to writing a whole file 
	
	public static Process process = null; 
	public String GetLogCatOutput (String packageName){
		
		String retVal = "";
		process = null;
	    try {
	    	// With packageName "a.b" the command becomes "logcat -d -t 1000 a.b:V Unity:V *:S".
	    	// Only lines tagged exactly "a.b" or "Unity" pass, and every other tag is silenced.
	    	String command = "logcat -d -t 1000 "; 
	    	
	    	// options
	    	// Printing Only the Last N Lines
	    	// -d - dump the buffer and exit instead of blocking
	    	// -t - read only the last N lines
	    	
	    	// add in the package name so it is just for our app
	    	command += packageName; 
	    	command += ":V "; 
	    	command += "Unity"; 
	    	command += ":V "; 
	    	command += "*:S "; 
	    	
	    	// -d makes logcat exit after dumping, which lets readLine below reach end of stream.
	    	process = Runtime.getRuntime().exec(command);
	    	  
	    } 
	    catch (IOException e) {
	    	e.printStackTrace();
	    }
	    
	    // An exec failure returns "Error Retrieving Log". A read failure returns an empty string.
	    if (process != null)
	    {
		    
	    	BufferedReader bufferedReader = new BufferedReader(
	    		      new InputStreamReader(process.getInputStream()));
	
		    StringBuilder log=new StringBuilder();
		    String line;
		    try {
		    	while ((line = bufferedReader.readLine ()) != null) {
		    		log.append(line);
		    		log.append('\n');	// UNIX newline
		    	}
		    	retVal = log.toString ();
	    	} 
		    catch (IOException e) {
		    	e.printStackTrace();
		    }
		    // The log has been read: close the process's streams.
		    process.destroy();
	    }
	    else
	    	retVal = "Error Retrieving Log"; 
	    return retVal;
	}
	
	public String IsFacebookInstalled ()
	{
		String retVal = "false"; 
		try {
			// Throws NameNotFoundException when the package is absent. The result is a string, so
			// it can go straight to Unity.
			LeviathanUnityActivity.onlyInstance.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			retVal = "true";
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		
		return retVal; 
	}
	
}
