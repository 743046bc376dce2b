// Stand-in for the Amazon Mobile Ads SDK (an ad service, not rebuilt here): why an ad failed.
package com.amazon.device.ads;

public class AdError {

	private final String responseMessage;

	AdError(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getResponseMessage() {
		return responseMessage;
	}
}
