// Replacement for the Parse SDK (its server can't be had here): this device's installation,
// saved in class _Installation; its push channels are kept by PushService.
package com.parse;

import java.util.UUID;

public class ParseInstallation extends ParseObject {

	private static ParseInstallation current;

	/**
	 * A new random id each process, where the SDK keeps the installation id across runs.
	 */
	private final String installationId = UUID.randomUUID().toString();

	private ParseInstallation() {
		super("_Installation");
	}

	public static synchronized ParseInstallation getCurrentInstallation() {
		if (current == null)
			current = new ParseInstallation();
		return current;
	}

	public String getInstallationId() {
		return installationId;
	}
}
