/*
 * Drives LgEngineActivity through Robolectric to check three things. A wake lock is held while the
 * activity runs and let go on stop. The back key is consumed while other keys pass on. Resource
 * ids are found by name, with 0 for names the app lacks.
 */
package JalsaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.Dorsario.Horses.GameHost;
import com.Dorsario.Horses.LgEngineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LeviathanUnityActivityTest {

	private ActivityController<LgEngineActivity> controller;
	private LgEngineActivity activity;

	@Before
	public void start() throws Exception {
		controller = GameHost.start();
		activity = controller.get();
	}

	@Test
	public void wakeLockIsHeldWhileRunningAndTakenOnceOnResume() {
		// The latest wake lock is the one the activity took while GameHost.start set it up.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause().stop();
		assertFalse(lock.isHeld());
		controller.restart().resume();
		assertTrue(lock.isHeld());
		// Held once only: one stop releases it fully.
		controller.pause().stop();
		assertFalse(lock.isHeld());
	}

	@Test
	public void backKeyIsSwallowedOtherKeysAreNot() {
		// onKeyDown returning true keeps the system from acting on back, while false lets other
		// keys through.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void resourceIdsByName() {
		assertNotNull(LayoutInflater.from(activity).inflate(activity.GetLayoutResId("menu_iad"), null));
		assertEquals("Horses", activity.getString(activity.GetViewId("app_name")));
		assertNotNull(activity.getDrawable(activity.GetIconId()));
		// A name with no resource of the asked kind gives 0 rather than throwing.
		assertEquals(0, activity.GetLayoutResId("menu_iab"));
		assertEquals(0, activity.GetViewId("title"));
	}
}
