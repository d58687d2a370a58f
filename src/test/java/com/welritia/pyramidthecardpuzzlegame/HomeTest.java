/*
 * Checks the Home screen and what it opens: the help and settings dialogs, muting, ad-removal
 * purchase and restore, the rate screen and its store link, the wake lock, new game against
 * continue, and how often an interstitial shows. Each test starts Home from the launcher intent
 * through GameDriver. Results are read from Robolectric's shadows of dialogs, toasts, sounds and
 * the power manager, and from stored Preference values. IabHelper.setOwned decides whether the
 * purchase counts as owned, and the tests set it either before or after Home starts.
 */
package com.welritia.pyramidthecardpuzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.inapp.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		GameDriver.reset();
	}

	/**
	 * Reads the font file name that Robolectric records for the view's typeface.
	 */
	static String font(TextView view) {
		Typeface typeface = view.getTypeface();
		return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
	}

	/**
	 * Clicks settings, runs the main looper and returns the newest dialog, the settings one.
	 */
	static Dialog settings(Home home) {
		home.findViewById(R.id.ibsetting).performClick();
		GameDriver.idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void helpShowsTheTextUntilClosed() throws Exception {
		Home home = GameDriver.home();
		home.findViewById(R.id.ibHelp).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertTrue(GameDriver.sounds().wasResourcePlayed(R.raw.button));
		TextView text = help.findViewById(R.id.tvhelptext);
		assertTrue(text.getText().toString().startsWith("Clear the pyramid"));
		assertTrue(font(text).endsWith("Diavlo_BLACK_II.otf"));
		// Back does not close help; only its close button does, and with Mute set that click plays
		// no sound.
		help.onBackPressed();
		assertTrue(help.isShowing());
		Music_Manager.Mute = true;
		GameDriver.sounds().clearPlayed();
		help.findViewById(R.id.ibCloseHelp).performClick();
		assertFalse(help.isShowing());
		assertFalse(GameDriver.sounds().wasResourcePlayed(R.raw.button));
	}

	@Test
	public void soundButtonFlipsMuteAndKeepsIt() throws Exception {
		Dialog dialog = settings(GameDriver.home());
		View sound = dialog.findViewById(R.id.set_sound);
		assertEquals(R.drawable.selector_volumeon, GameDriver.background(sound));
		sound.performClick();
		assertTrue(Preference.getMute());
		assertTrue(Music_Manager.Mute);
		assertEquals(R.drawable.selectore_volumeoff, GameDriver.background(sound));

		// The static flag is cleared by hand, so the new Home has to read the stored mute back;
		// both the flag and the button then show muted again.
		Music_Manager.Mute = false;
		dialog = settings(GameDriver.home());
		assertTrue(Music_Manager.Mute);
		sound = dialog.findViewById(R.id.set_sound);
		assertEquals(R.drawable.selectore_volumeoff, GameDriver.background(sound));
		sound.performClick();
		assertFalse(Preference.getMute());
		assertFalse(Music_Manager.Mute);
		assertEquals(R.drawable.selector_volumeon, GameDriver.background(sound));
		dialog.findViewById(R.id.set_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void removeAdsUnpaidIsCancelled() throws Exception {
		Home home = GameDriver.home();
		// With nothing owned, the purchase ends as cancelled: an alert shows, Home stays open
		// until its neutral button is pressed, and the game is not marked full.
		settings(home).findViewById(R.id.set_remove_ad).performClick();
		GameDriver.idle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("You have cancel this purchase!", shadowOf(alert).getMessage().toString());
		assertFalse(home.isFinishing());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		GameDriver.idle();
		assertTrue(home.isFinishing());
		assertFalse(Preference.isFull());
	}

	@Test
	public void removeAdsPaidMarksTheGameFull() throws Exception {
		Home home = GameDriver.home();
		Dialog dialog = settings(home);
		// Owned is set only after the dialog is open, so the purchase completes: it shows a toast,
		// sets the full flag and finishes Home.
		IabHelper.setOwned(Home.SKU_MAGICSOLITAIRE, true);
		dialog.findViewById(R.id.set_remove_ad).performClick();
		GameDriver.idle();
		assertEquals("purchase completed", ShadowToast.getTextOfLatestToast());
		assertTrue(Preference.isFull());
		assertTrue(home.isFinishing());
	}

	@Test
	public void restoreWithNothingOwnedChangesNothing() throws Exception {
		Home home = GameDriver.home();
		// A restore with nothing owned only shows a toast; nothing is stored and Home stays open.
		settings(home).findViewById(R.id.set_resotre).performClick();
		assertEquals("There is no product for restore.", ShadowToast.getTextOfLatestToast());
		assertFalse(Preference.isFull());
		assertFalse(home.isFinishing());
	}

	@Test
	public void restoreOfAnOwnedPurchase() throws Exception {
		// Ownership is set before Home starts, so Home already knows of the purchase. Remove-ads
		// then only asks for a restore, and restore marks the game full and finishes Home.
		IabHelper.setOwned(Home.SKU_MAGICSOLITAIRE, true);
		Home home = GameDriver.home();
		Dialog dialog = settings(home);
		assertTrue(home.ispurchased);
		dialog.findViewById(R.id.set_remove_ad).performClick();
		assertEquals("You Have already Purchased, So Restore Your Purchase.", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.set_resotre).performClick();
		assertEquals("Restore Successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(Preference.isFull());
		assertTrue(home.isFinishing());
	}

	@Test
	public void rateNotNowAndRateNow() throws Exception {
		GameDriver.home().findViewById(R.id.ibrate).performClick();
		Rate rate = (Rate) GameDriver.start(GameDriver.nextStarted()).get();
		assertTrue(font(rate.findViewById(R.id.tvratetext)).endsWith("Diavlo_BLACK_II.otf"));
		// Not now closes Rate without starting anything. Rate now opens this package's store page
		// with ACTION_VIEW and closes.
		rate.findViewById(R.id.ibNotNow).performClick();
		assertTrue(rate.isFinishing());
		assertNull(GameDriver.nextStarted());

		rate = (Rate) GameDriver.start(new Intent(RuntimeEnvironment.getApplication(), Rate.class)).get();
		rate.findViewById(R.id.ibRateNow).performClick();
		Intent store = GameDriver.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.welritia.pyramidthecardpuzzlegame", store.getDataString());
		assertTrue(rate.isFinishing());
	}

	@Test
	public void rateNowFallsBackToTheBrowser() throws Exception {
		// With checkActivities(true), Robolectric refuses intents that no activity resolves, so
		// the store intent fails. Only the web intent has a resolver, registered here, and Rate
		// falls back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.pyramidthecardpuzzlegame"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		Rate rate = (Rate) GameDriver.start(new Intent(RuntimeEnvironment.getApplication(), Rate.class)).get();
		rate.findViewById(R.id.ibRateNow).performClick();
		assertEquals(web.getData(), GameDriver.nextStarted().getData());
		assertTrue(rate.isFinishing());
	}

	@Test
	public void rateOpensItselfOnEveryNinthResumeUnlessNever() throws Exception {
		// Each Home start adds one to the visit count: 7 becomes 8 with no Rate, and the next
		// start resets it to 0 and opens Rate. With never set, the count stays at 8 and Rate does
		// not open.
		Preference.putScreenVisit(7);
		GameDriver.home();
		assertEquals(8, Preference.getScreenVisit());
		assertNull(GameDriver.nextStarted());
		GameDriver.home();
		assertEquals(0, Preference.getScreenVisit());
		assertEquals(Rate.class.getName(), GameDriver.nextStarted().getComponent().getClassName());

		Preference.putScreenVisit(8);
		Preference.setNever(true);
		GameDriver.home();
		assertEquals(8, Preference.getScreenVisit());
		assertNull(GameDriver.nextStarted());
	}

	@Test
	public void wakeLockIsHeldOnlyWhileHomeShows() throws Exception {
		// The lock is taken on resume and released on pause.
		ActivityController<Activity> home = GameDriver.start(GameDriver.launcher());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		home.pause();
		assertFalse(lock.isHeld());
		home.resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void newGameClearsAndContinueKeeps() throws Exception {
		// A stored game alone does not enable continue; the continue flag is also needed. New game
		// drops the stored game, score and level, while continue keeps them.
		Preference.setStatusStored(true);
		Preference.putScore(700, 3);
		Home home = GameDriver.home();
		View conti = home.findViewById(R.id.ibContinue);
		assertFalse(conti.isEnabled());
		assertEquals(R.drawable.count_2, GameDriver.background(conti));
		home.findViewById(R.id.ibNewGame).performClick();
		assertEquals(MainActivit.class.getName(), GameDriver.nextStarted().getComponent().getClassName());
		assertFalse(Preference.getStatusStored());
		assertEquals(0, Preference.getScore());
		assertEquals(0, Preference.getLevel());

		Preference.setStatusStored(true);
		Preference.putScore(700, 3);
		Preference.setConti(true);
		conti = GameDriver.home().findViewById(R.id.ibContinue);
		assertTrue(conti.isEnabled());
		assertEquals(R.drawable.selector_continue, GameDriver.background(conti));
		conti.performClick();
		assertEquals(MainActivit.class.getName(), GameDriver.nextStarted().getComponent().getClassName());
		assertTrue(Preference.getStatusStored());
		assertEquals(700, Preference.getScore());
	}

	@Test
	public void interstitialFromTheSixthOpenUnlessFull() throws Exception {
		// The open count rises with each Home start, and the loaded-ad toast shows on the sixth
		// start unless no is 2.
		for (int open = 1; open <= 6; open++) {
			ShadowToast.reset();
			Home home = GameDriver.home();
			assertEquals(open, Preference.getadopencount());
			assertEquals(open == 6 && home.no != 2, ShadowToast.showedToast("onAdLoaded()"));
		}
		// Once the game is full, no interstitial loads in eight more starts, and the open count
		// stays at 6.
		Preference.setFull();
		for (int open = 0; open < 8; open++) {
			ShadowToast.reset();
			GameDriver.home();
			assertFalse(ShadowToast.showedToast("onAdLoaded()"));
		}
		assertEquals(6, Preference.getadopencount());
	}
}
