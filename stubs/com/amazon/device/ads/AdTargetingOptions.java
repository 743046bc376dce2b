// Stand-in for the Amazon Mobile Ads SDK (an ad service, not rebuilt here): options of a request,
// which the stand-in has no ad server to send to.
package com.amazon.device.ads;

public class AdTargetingOptions {

	public AdTargetingOptions setAdvancedOption(String key, String value) {
		// Drops the option, where the SDK keeps it for the request.
		return this;
	}
}
