// Stand-in for the Amazon Mobile Ads SDK (an ad service, not rebuilt here): what was loaded.
package com.amazon.device.ads;

public class AdProperties {

	public enum AdType { IMAGE_BANNER }

	public AdType getAdType() {
		// Always IMAGE_BANNER here, while the SDK reports the type of the ad actually loaded.
		return AdType.IMAGE_BANNER;
	}
}
