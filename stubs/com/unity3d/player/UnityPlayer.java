// Stand-in for the Unity engine's player (the engine can't be had here). UnitySendMessage is
// how Java answers the game's scripts: it prints the message, logs it under tag Unity as the
// engine's own log would, and keeps it in messages, where the start and the tests read it.
package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

	/** Every message sent so far, oldest first: { game object, method, message }. */
	public static final List<String[]> messages = new CopyOnWriteArrayList<String[]>();

	/**
	 * Nothing reaches a game object here, while Unity calls the named method on it.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(new String[] { gameObject, method, message });
		String line = gameObject + "." + method + "(" + message + ")";
		System.out.println("UnitySendMessage " + line);
		Log.i("Unity", line);
	}
}
