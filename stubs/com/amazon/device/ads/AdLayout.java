// Stand-in for the Amazon Mobile Ads SDK (an ad service, not rebuilt here). There is no ad
// server: loadAd answers on the main looper, as the SDK does, with onAdLoaded when an app key is
// registered and onAdFailedToLoad otherwise. A destroyed ad answers nothing.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdLayout {

	public enum AdSize { SIZE_300x50, SIZE_320x50, SIZE_300x250, SIZE_600x90, SIZE_728x90, SIZE_1024x50 }

	private final AdSize size;
	private AdListener listener;
	private boolean destroyed;

	/**
	 * The activity is ignored. Unlike the SDK's AdLayout, which is a view, this one draws nothing.
	 */
	public AdLayout(Activity activity, AdSize size) {
		this.size = size;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		if (destroyed)
			return false;
		final String key = AdRegistration.appKey;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (destroyed || listener == null)
					return;
				if (key == null || key.length() == 0)
					listener.onAdFailedToLoad(AdLayout.this, new AdError("No app key is registered for " + size));
				else
					listener.onAdLoaded(AdLayout.this, new AdProperties());
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
