// Stand-in for the Amazon Mobile Ads SDK (an ad service, not rebuilt here): keeps the app key
// that AdLayout.loadAd checks.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {

	static String appKey;

	public static void setAppKey(Context context, String key) {
		appKey = key;
	}
}
