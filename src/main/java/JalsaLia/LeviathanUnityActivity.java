/*
 * Unity player activity that keeps the screen awake with a full wake lock while the activity is
 * running. When saveDebugOutput is set, it saves a Base64-encoded capture of recent log lines to
 * default shared preferences under "LogCatOutput" on stop. The constructor publishes the instance
 * through a static field, and getContext and getThisActivity read that field, so an activity must
 * have been constructed before either is called. Subclasses supply the resource ids asked for
 * through GetLayoutResId, GetViewId and GetIconId.
 */
package JalsaLia;

import BrasaTra.LgNativeUnity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

public class LeviathanUnityActivity extends UnityPlayerActivity {

	/**
	 * Created and acquired in onCreate, re-created if missing and re-acquired in onResume, and
	 * released in onStop.
	 */
	private PowerManager.WakeLock wl;
	private PowerManager pm; 
	
	/**
	 * Set through onlyInstance by LgNativeUnity.SaveDebugOutput; when true, onStop stores the log
	 * capture.
	 */
	public boolean saveDebugOutput = false; 
	
	public static LeviathanUnityActivity onlyInstance = null; 
	public LeviathanUnityActivity ()
	{
		System.out.println ("Created LeviathanUnityActivity");
		// A subclass instance also lands here, because this constructor runs before the subclass
		// constructor.
		onlyInstance = this; 
	}
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		System.out.println ("onCreate LeviathanUnityActivity");
		 
		super.onCreate(savedInstanceState);
		pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
		wl=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "My Tag");
		wl.acquire();
	}
	public void onStart ()
	{
		System.out.println ("onStart LeviathanUnityActivity");
		super.onStart ();		
	}
	public void onResume ()
	{
		System.out.println ("onResume LeviathanUnityActivity");
		super.onResume ();
		if (pm == null)
			pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
		if (wl == null)
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
	                "My Tag");
		
		// The isHeld check keeps the first onResume from acquiring again right after onCreate.
		// Wake locks are reference-counted by default, and onStop releases only once.
		if (!wl.isHeld())
			wl.acquire();
		
	}
	public void onStop ()
	{
		System.out.println ("onStop LeviathanUnityActivity");
		
		// The stored text comes from GetLogCatOutputEncoded, which holds up to the last 1000 log
		// lines for this package and Unity. commit writes synchronously, so the capture is saved
		// before the stop continues.
		if (getContext() != null && saveDebugOutput)
		{
			// write the most recent capture of log so we can debug later
			String logcatOutput = LgNativeUnity.instance ().GetLogCatOutputEncoded (getContext ().getPackageName ());
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext ());
	        SharedPreferences.Editor editor = prefs.edit();
	        editor.putString("LogCatOutput", logcatOutput);
	        editor.commit();
		}
		
		if (wl != null)
			wl.release();
        
		super.onStop ();
	}
	
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) 
	{
        super.onSaveInstanceState (savedInstanceState);
        
        System.out.println ("onSaveInstanceState");
    }

	
	@Override
    public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState (savedInstanceState);
        
        System.out.println ("onRestoreInstanceState");
    }

	
	public void onPause ()
	{
		System.out.println ("onPause LeviathanUnityActivity");
		
		super.onPause ();
	}
	public void onLowMemory ()
	{
		System.out.println ("Received LowMemory Warning");
		super.onLowMemory ();	
	}
	public void onConfigurationChanged (Configuration config)
	{
		System.out.println ("onConfigurationChanged called");
		super.onConfigurationChanged (config);
	}
	public void onDestroy ()
	{
		System.out.println ("onDestroy() called");
		super.onDestroy ();		
	}
	
	public void onDetachedFromWindow ()
	{
		System.out.println ("onDetachedFromWindow() called");
		super.onDetachedFromWindow ();
	}
	
	 @Override  
	 public boolean onKeyDown  (int keyCode,  KeyEvent  event)  
	 {  
		 System.out.println ("onKeyDown with keycode " + keyCode); 
		 boolean retVal = false; 
		 // Returning true consumes the back key, so it never reaches the Unity player activity and
		 // back does nothing.
		 if ( keyCode  ==  KeyEvent.KEYCODE_BACK )  
			 retVal = true; // do nothing 
		 else
			 retVal =  super.onKeyDown(keyCode, event);
		 
		 return retVal; 
	 } 
		 
	 // convenience 
	 public static Activity getThisActivity ()
	 {
		 return onlyInstance; 
	 }
	 public static Context getContext ()
	 {
		 // Returns the application context rather than the activity, so the result can be held
		 // beyond a single activity instance.
		 return onlyInstance.getApplicationContext ();
	 }

	/**
	 * The base versions return 0; LgEngineActivity overrides them with real resource ids.
	 */
	public int GetLayoutResId (String name)
	{
		System.out.println ("Parent should not be called");
		assert false; 
		return 0;
	}
	public int GetViewId (String name)
	{
		System.out.println ("Parent should not be called");
		assert false; 
		return 0;
	}
	
	public int GetIconId ()
	{
		assert false; 
		return 0;
	}

	
}
