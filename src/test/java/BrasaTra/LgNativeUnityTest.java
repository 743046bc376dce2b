/*
 * Checks three answers of the LgNativeUnity singleton under Robolectric. SMS availability follows
 * the telephony feature, and the Facebook check follows whether the com.facebook.katana package is
 * installed. The Unity log is saved on stop only after SaveDebugOutput gets "true". Each test
 * begins with GameHost.start, which clears the singleton, so nothing carries over between tests.
 */
package BrasaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.Dorsario.Horses.GameHost;
import com.Dorsario.Horses.LgEngineActivity;

import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LgNativeUnityTest {

	private ActivityController<LgEngineActivity> controller;
	private PackageManager packages;

	@Before
	public void start() throws Exception {
		// The features and packages set below on this manager's shadow are what the checks read.
		controller = GameHost.start();
		packages = controller.get().getPackageManager();
	}

	@Test
	public void smsFollowsTelephony() {
		shadowOf(packages).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		assertTrue(LgNativeUnity.instance().IsSmsAvailable());
		shadowOf(packages).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		assertFalse(LgNativeUnity.instance().IsSmsAvailable());
	}

	@Test
	public void facebookInstalledFollowsItsPackage() {
		// IsFacebookInstalled answers with the strings "true" and "false", not a boolean, and
		// nothing is installed at first.
		assertEquals("false", LgNativeUnity.instance().IsFacebookInstalled());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(packages).installPackage(facebook);
		assertEquals("true", LgNativeUnity.instance().IsFacebookInstalled());
	}

	@Test
	public void stopSavesTheUnityLogOnlyWhenAsked() {
		Log.i("Unity", "unity line before the stop");
		Log.i("Horses", "line of another tag");
		// "yes" does not turn saving on, so after this stop the placeholder NoSavedLogCatOutput
		// comes back.
		LgNativeUnity.instance().SaveDebugOutput("yes");
		controller.pause().stop();
		assertEquals("NoSavedLogCatOutput", LgNativeUnity.instance().GetSavedLogCatOutput());

		// The activity is brought back from stop so that it can be stopped a second time.
		controller.restart().resume();
		LgNativeUnity.instance().SaveDebugOutput("true");
		controller.pause().stop();
		// The saved log comes Base64 encoded. Decoded, it holds the Unity-tagged lines in
		// "I/Unity: message" form and leaves out lines of other tags.
		String saved = new String(Base64.getDecoder().decode(LgNativeUnity.instance().GetSavedLogCatOutput()));
		assertTrue(saved, saved.contains("I/Unity: unity line before the stop\n"));
		assertFalse(saved, saved.contains("line of another tag"));
	}
}
