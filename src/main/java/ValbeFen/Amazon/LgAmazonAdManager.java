/*
 * Shows Amazon ads for the Unity game and reports their events to the Unity object
 * "AmazonAdListener". Init registers the app key on the UI thread. ShowAd destroys any current ad,
 * builds a new AdLayout from a size name and starts an asynchronous load whose callbacks arrive
 * here. Collapse, expand and failure destroy the layout before messaging Unity. The constructor
 * captures the activity, so it must exist before the first instance() call.
 */
package ValbeFen.Amazon;

import JalsaLia.LeviathanUnityActivity;

import android.app.Activity;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.unity3d.player.UnityPlayer;

public class LgAmazonAdManager implements AdListener {

	public static LgAmazonAdManager thisInstance = null;
	
	private Activity thisContext; 
	
	private AdLayout adView;
	
	public LgAmazonAdManager ()
	{
		System.out.println ("Creating LgAmazonAdManager");
		thisInstance = this;
	
		thisContext = LeviathanUnityActivity.getThisActivity ();

	}
	
	public static LgAmazonAdManager instance ()
	{
		if (thisInstance == null)
			thisInstance = new LgAmazonAdManager ();
		
		return thisInstance;
	}
	
	public void Init (String appID)
	{	 
		System.out.println ("Init in LgAmazonAdManager");
		
		final String appKey = appID; 
		
		// appKey is a final copy so the anonymous Runnable can read it.
		thisContext.runOnUiThread(new Runnable(){
			public void run(){
				  AdRegistration.setAppKey(thisContext.getApplicationContext(), appKey);
			}});
		
		
	}
	
	public void ShowAd (String adSize)
	{
		System.out.println ("ShowAd in LgAmazonAdManager");

		if (adView != null)
			CleanUpAd ();
		
		// valueOf needs the exact name of an AdLayout.AdSize constant and throws
		// IllegalArgumentException for any other string.
		AdLayout.AdSize targetAdSize = AdLayout.AdSize.valueOf (adSize); 
		
		
		assert (thisContext != null);
				
				/* Display an advertisement. */

				adView = new AdLayout(thisContext, targetAdSize);
				
				/* Set the listener for ad events. */
				adView.setListener(this);
				 
				AdTargetingOptions adOptions = new AdTargetingOptions();
				// The same size string is also sent to the ad server as the "sz" option.
				adOptions.setAdvancedOption("sz", adSize);
				 
				/* Start the asynchronous ad request to the backend Ad Server. */
				adView.loadAd(adOptions);
	}
	
	public void UnitySendMessage (String objectName, String methodName, String message)
	{
		UnityPlayer.UnitySendMessage(objectName, methodName, message);
	}
	
	private void CleanUpAd ()
	{
		System.out.println ("CleanUpAd in LgAmazonAdManager");

		// Clean up the old ad before removing it.
		if (adView != null)
			adView.destroy ();

		// Clearing the field lets the next ShowAd or callback skip destroying the same layout a
		// second time.
		adView = null;
	}
	
	
	@Override
	public void onAdCollapsed(AdLayout topAd) {
		
		System.out.println ("onAdCollapsed in LgAmazonAdManager");

		CleanUpAd (); 
		UnitySendMessage ("AmazonAdListener", "ClosedAd", "");
	}
	@Override
	public void onAdExpanded(AdLayout topAd) {
		System.out.println ("onAdExpanded in LgAmazonAdManager");

		// An expanded ad is what Unity is told was clicked, and its layout is discarded here as
		// well.
		CleanUpAd ();
		UnitySendMessage ("AmazonAdListener", "ClickedAd", "");
	}
	@Override
	public void onAdFailedToLoad(AdLayout topAd, AdError error) {
		System.out.println ("onAdFailedToLoad in LgAmazonAdManager with error : " + error.getResponseMessage ());

		CleanUpAd ();
		UnitySendMessage ("AmazonAdListener", "FailedToLoadAd", error.getResponseMessage ());

	}
	@Override
	public void onAdLoaded(AdLayout topAd, AdProperties properties) {
		System.out.println ("onAdLoaded in LgAmazonAdManager");

		// A loaded ad is kept, and Unity receives its ad type as text.
		UnitySendMessage ("AmazonAdListener", "LoadedAd", properties.getAdType().toString());
	}
	
	
	
}
