/*
 * Checks LgAmazonAdManager against the ad stubs. With an app key a banner loads and its events
 * reach the game. Without a key the load fails with the stub's message, and a second ShowAd
 * replaces the first ad.
 */
package ValbeFen.Amazon;

import static org.junit.Assert.assertEquals;

import com.Dorsario.Horses.GameHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LgAmazonAdManagerTest {

	private LgAmazonAdManager ads;

	@Before
	public void start() throws Exception {
		GameHost.start();
		ads = LgAmazonAdManager.instance();
	}

	@Test
	public void registeredAppShowsABannerThatOpensAndCloses() throws Exception {
		ads.Init("app-key");
		ads.ShowAd("SIZE_320x50");
		// The ad answers on the main looper, so nothing reaches the game until settle runs the
		// looper.
		GameHost.settle();
		assertEquals("IMAGE_BANNER", GameHost.answer("LoadedAd"));
		// Expanding reports ClickedAd and collapsing reports ClosedAd, each with an empty message.
		ads.onAdExpanded(null);
		assertEquals("", GameHost.answer("ClickedAd"));
		ads.onAdCollapsed(null);
		assertEquals("", GameHost.answer("ClosedAd"));
	}

	@Test
	public void adWithoutAppKeyFails() throws Exception {
		ads.Init("");
		ads.ShowAd("SIZE_728x90");
		GameHost.settle();
		assertEquals(null, GameHost.answer("LoadedAd"));
		assertEquals("No app key is registered for SIZE_728x90", GameHost.answer("FailedToLoadAd"));
	}

	@Test
	public void newAdDestroysThePreviousOne() throws Exception {
		ads.Init("app-key");
		ads.ShowAd("SIZE_320x50");
		ads.ShowAd("SIZE_300x250");
		GameHost.settle();
		// The first ad is destroyed before the looper runs, so its queued answer is dropped and
		// only the second ad's message arrives.
		assertEquals(1, UnityPlayer.messages.size());
	}
}
