// Stand-in for the Amazon Mobile Ads SDK (an ad service, not rebuilt here): the ad events.
package com.amazon.device.ads;

public interface AdListener {

	void onAdLoaded(AdLayout view, AdProperties properties);

	void onAdFailedToLoad(AdLayout view, AdError error);

	void onAdExpanded(AdLayout view);

	void onAdCollapsed(AdLayout view);
}
