/*
 * Checks the start path end to end: the launcher intent names SplashActivity, and the back key
 * doesn't close the splash. The splash later starts MainActivity and finishes, and MainActivity's
 * scan lists only the two image files.
 */
package com.garrorio.aa_sdbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start: the manifest's launcher shows the splash, which opens the main screen's scan. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void launcherOpensMainScreenWithScannedImages() throws Exception {
		TestApp.putImage("DCIM/a.png");
		TestApp.putImage("Pictures/b.jpg");
		TestApp.putImage("notes.txt");

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garrorio.aa_sdbrowser");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		// Back is sent as a down and up pair, and the splash must still be open afterwards.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(splash.isFinishing());

		// Ten seconds bound the wait, so a splash that never hands over fails the asserts instead
		// of hanging.
		long end = System.currentTimeMillis() + 10000;
		Intent next = null;
		// The splash's thread calls finish() just after startActivity, so both are waited for.
		while ((next == null || !splash.isFinishing()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			if (next == null) {
				next = shadow.getNextStartedActivity();
			}
		}
		assertNotNull("the splash opened nothing", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The started intent is built into an activity by hand, since Robolectric doesn't launch
		// it; idle lets the scan finish.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestApp.idle();
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// notes.txt is left out, which gives two cells and a count of 2 in the title.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("num: 2", main.getSupportActionBar().getTitle());
	}
}
