// Stand-in for the Unity engine's player activity (the engine can't be had here): a plain
// Activity, so that the game's activity runs under any Android host.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, while Unity's own activity shows the player view.
 */
public class UnityPlayerActivity extends Activity {
}
