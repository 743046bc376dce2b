// Replacement for the Base64 codec that the Parse SDK bundles: hands on to the JDK's Base64.
package com.parse.codec.binary;

public class Base64 {

	/**
	 * Null input throws here, while Commons Codec returns null.
	 */
	public static byte[] encodeBase64(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
