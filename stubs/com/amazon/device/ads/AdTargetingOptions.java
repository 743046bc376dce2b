// Stand-in for the Amazon Mobile Ads SDK (an ad service, not rebuilt here): options of a request.
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

public class AdTargetingOptions {

	final Map<String, String> advancedOptions = new HashMap<String, String>();

	public AdTargetingOptions setAdvancedOption(String key, String value) {
		advancedOptions.put(key, value);
		return this;
	}
}
