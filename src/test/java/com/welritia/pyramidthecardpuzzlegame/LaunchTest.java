/*
 * Checks that launching the app brings up Home with its five main buttons visible and continue
 * disabled.
 */
package com.welritia.pyramidthecardpuzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherStartsPreferenceAndHome() throws Exception {
		GameDriver.reset();
		assertTrue(RuntimeEnvironment.getApplication() instanceof Preference);
		// By the time a test runs, the Preference application has already stored 2 under Counter.
		assertEquals(2, Preference.preferences.getInt("Counter", 0));

		Activity home = GameDriver.start(GameDriver.launcher()).get();
		assertTrue(home instanceof Home);
		// Each button must exist in the layout and be visible.
		for (int id : new int[] { R.id.ibHelp, R.id.ibNewGame, R.id.ibContinue, R.id.ibsetting, R.id.ibrate }) {
			View button = home.findViewById(id);
			assertNotNull(button);
			assertEquals(View.VISIBLE, button.getVisibility());
		}
		// A fresh start offers no continue.
		assertFalse(home.findViewById(R.id.ibContinue).isEnabled());
	}
}
