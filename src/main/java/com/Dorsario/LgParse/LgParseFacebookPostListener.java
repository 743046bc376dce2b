/*
 * Logs the length of a post's answer to standard output, then passes the answer unchanged to the
 * game object LgParseListener.
 */
package com.Dorsario.LgParse;

/**
 * Sends "PostResponse" to Unity with the answer of a Facebook feed post.
 */
public class LgParseFacebookPostListener {

	public static void PostComplete(String result){
		
		System.out.println("Post complete, result length : " + result.length());
		
		LgParse.UnitySendMessage("LgParseListener", "PostResponse", result);
	}
}
