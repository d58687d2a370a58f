/*
 * Plays whole levels through GameDriver: clearing the pyramid and the level-up dialog, running out
 * of time and the game-over dialog, quitting, continuing from Home after a restart, pausing, and
 * restoring a board saved as short strings. play() keeps the controller, activity and texture
 * manager of the running game, and is called again each time a step starts a new game activity.
 * clearPyramid closes every pyramid card but the last and takes the last one by a real tap, so the
 * level-up path runs as it does in play.
 */
package com.welritia.pyramidthecardpuzzlegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	ActivityController<MainActivit> controller;
	MainActivit game;
	PyramidTextureManager tm;

	@Before
	public void setUp() {
		GameDriver.reset();
	}

	void play(ActivityController<MainActivit> started) {
		controller = started;
		game = started.get();
		tm = GameDriver.pyramid(game).TextureManager;
	}

	/** Home's continue, then the game it starts. */
	void continueFromHome(Intent toHome) throws Exception {
		Home home = (Home) GameDriver.start(toHome).get();
		assertTrue(home.findViewById(R.id.ibContinue).isEnabled());
		home.findViewById(R.id.ibContinue).performClick();
		play(GameDriver.start(GameDriver.nextStarted()));
		GameDriver.frames(game, 60);
	}

	/** Takes every pyramid card but the last, then the last one by a real move. */
	Dialog clearPyramid() {
		int b = tm.OpenedCards - 1;
		for (int i = 0; i < b; i++)
			tm.status[i] = Engine.CLOSED;
		// top is set one rank above the last card, wrapping 13 to 1, so the tap takes that card.
		tm.top = tm.pos[b] % 13 + 1;
		GameDriver.tapCard(game, b);
		return ShadowDialog.getLatestDialog();
	}

	void timeRunsOut() {
		// Idles for the level's full time, five seconds per pyramid card.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(tm.OpenedCards * 5));
		GameDriver.frames(game, 1);
	}

	@Test
	public void levelUpScoresTheTimeBonusAndGoesOn() throws Exception {
		play(GameDriver.newGame());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ShadowToast.reset();
		Dialog level = clearPyramid();
		// Layout 1 has 9 cards and 45 seconds; after 5 seconds, left = 40, so bonus = 0*300 + 40*5
		// = 200, that is 300 per whole minute and 5 per second. The score adds 25 for the last
		// card, giving 225.
		int left = tm.OpenedCards * 5 - 5, bonus = left / 60 * 300 + left % 60 * 5;
		assertEquals("Level:1", GameDriver.text(level, R.id.tvScore_level));
		assertEquals("Bonus:" + bonus, GameDriver.text(level, R.id.tvbonus));
		assertEquals("Score: " + (bonus + 25), GameDriver.text(level, R.id.tvScoreNextLevel));
		assertEquals(bonus + 25, Preference.getScore());
		assertEquals(1, Preference.getLevel());
		assertTrue(ShadowToast.showedToast("onAdLoaded()"));
		// The clock stands still while the level-up dialog shows.
		String time = GameDriver.text(game, R.id.tvTimePlay);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		GameDriver.frames(game, 1);
		assertEquals(time, GameDriver.text(game, R.id.tvTimePlay));

		// The share button shows a toast that names the level and the score.
		level.findViewById(R.id.ibFacebookNextLevel).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("at level 1 with score " + (bonus + 25) + "."));
		level.findViewById(R.id.ibNextLevelNextLevel).performClick();
		assertTrue(game.isFinishing());
		// The next level uses layout 2: t = 1 + 2 % 8 = 3, so 3*3 + 3 = 12 cards.
		play(GameDriver.start(GameDriver.nextStarted()));
		assertFalse(Engine.isFreshStart);
		assertEquals(2, Engine.PATTERNCODE);
		assertEquals(new PatternManager().ele[2], tm.OpenedCards);
		assertEquals("Level: 2", GameDriver.text(game, R.id.tvLevelPlay));
	}

	@Test
	public void levelUpMenuLeavesNothingToResume() throws Exception {
		play(GameDriver.newGame());
		// Choosing menu at level up leaves no stored board, so a later continue deals level 2
		// fresh.
		clearPyramid().findViewById(R.id.ibMenuNextLevel).performClick();
		assertTrue(game.isFinishing());
		assertFalse(Preference.getStatusStored());
		continueFromHome(GameDriver.nextStarted());
		assertEquals(2, Engine.PATTERNCODE);
		assertEquals(Engine.TARGETCREATION, tm.status[0]);
	}

	@Test
	public void gameOverRetriesOrReturns() throws Exception {
		play(GameDriver.newGame());
		// The home button is disabled while the game-over dialog shows and enabled again after
		// retry, which restarts level 1.
		timeRunsOut();
		Dialog over = ShadowDialog.getLatestDialog();
		assertEquals("Level:1", GameDriver.text(over, R.id.tvlevel));
		assertEquals("Score: 0", GameDriver.text(over, R.id.tvScoreGameOver));
		assertFalse(game.findViewById(R.id.ibhomePlay).isEnabled());
		over.findViewById(R.id.face_book_over).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("at level 1 with score 0."));
		over.findViewById(R.id.ibRetryGameOver).performClick();
		assertTrue(game.isFinishing());
		assertTrue(game.findViewById(R.id.ibhomePlay).isEnabled());
		play(GameDriver.start(GameDriver.nextStarted()));
		assertEquals(1, Engine.PATTERNCODE);
		assertEquals("Level: 1", GameDriver.text(game, R.id.tvLevelPlay));

		GameDriver.frames(game, 60);
		timeRunsOut();
		// Choosing menu after game over clears continue and the stored board, then opens Home.
		ShadowDialog.getLatestDialog().findViewById(R.id.ibMenuGameOver).performClick();
		assertTrue(game.isFinishing());
		assertFalse(Preference.getConti());
		assertFalse(Preference.getStatusStored());
		assertEquals(Home.class.getName(), GameDriver.nextStarted().getComponent().getClassName());
	}

	@Test
	public void quitOnTheFirstLevelDropsContinue() throws Exception {
		play(GameDriver.newGame());
		// Quitting on level 1 stores the board but leaves the continue flag off, so Home's
		// continue stays disabled.
		game.onBackPressed();
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		quit.findViewById(R.id.ibYesQuit).performClick();
		assertTrue(game.isFinishing());
		assertTrue(Preference.getStatusStored());
		assertFalse(Preference.getConti());
		Home home = (Home) GameDriver.start(GameDriver.nextStarted()).get();
		assertFalse(home.findViewById(R.id.ibContinue).isEnabled());
	}

	@Test
	public void quitAndContinueRestoresTheBoardAfterARestart() throws Exception {
		// A stored level of 2 with score 300 continues on layout 3: t = 1 + 3 % 8 = 4, so 3*4 + 3
		// = 15 cards.
		Preference.setConti(true);
		Preference.setGameMode(C.MODE_ONEDRAW);
		Preference.putScore(300, 2);
		continueFromHome(GameDriver.launcher());
		assertEquals(3, Engine.PATTERNCODE);
		int b = tm.OpenedCards - 1;
		tm.top = tm.pos[b] % 13 + 1;
		GameDriver.tapCard(game, b);
		GameDriver.tapStock(game);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		GameDriver.frames(game, 1);
		// Takes a snapshot after one move, one draw and seven seconds, to compare after the
		// restart.
		int[] status = tm.status.clone(), deal = tm.tempSprite.clone();
		int top = tm.top, current = tm.current, rem = GameDriver.pyramid(game).tManager.rem;

		game.findViewById(R.id.ibhomePlay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ibYesQuit).performClick();
		assertTrue(game.isFinishing());
		assertTrue(Preference.getConti());
		// a new process: the statics are back at their first values
		Engine.PATTERNCODE = 10;
		Preference.tempScore = 0;
		continueFromHome(GameDriver.nextStarted());
		assertEquals(3, Engine.PATTERNCODE);
		assertEquals(new PatternManager().ele[3], tm.OpenedCards);
		// Continue restores the deal, each status, the top card, the stock position and the unused
		// joker. The time left becomes the new total, and each sprite is back at its target y.
		assertArrayEquals(deal, tm.tempSprite);
		assertArrayEquals(status, tm.status);
		assertEquals(Engine.JOKER, tm.jokerStatus);
		assertEquals(top, tm.top);
		assertEquals(current, tm.current);
		assertEquals(rem, GameDriver.pyramid(game).tManager.total);
		for (int i = 0; i < b; i++)
			assertEquals(tm.dey[i], (int) tm.sprites[i].getY());

		// Undo right after continuing changes nothing, while a draw made after continuing can be
		// undone.
		int counter = tm.pushCardCounter;
		game.findViewById(R.id.ibUndoPlay).performClick();
		assertEquals(counter, tm.pushCardCounter);
		GameDriver.tapStock(game);
		assertEquals(current + 1, tm.current);
		game.findViewById(R.id.ibUndoPlay).performClick();
		assertEquals(current, tm.current);
	}

	@Test
	public void pauseAndResumeHoldTheClock() throws Exception {
		play(GameDriver.newGame());
		// pause and resume wait for the GL thread, so they run beside one that draws frames.
		GameDriver.withGlThread(game, () -> controller.pause());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Ten seconds pass while paused and do not count: after resume the clock shows the full
		// time, and three seconds later it shows three less.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		GameDriver.withGlThread(game, () -> controller.resume());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		GameDriver.frames(game, 1);
		assertEquals(tm.OpenedCards * 5, GameDriver.pyramid(game).tManager.rem);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		GameDriver.frames(game, 1);
		assertEquals(tm.OpenedCards * 5 - 3, GameDriver.pyramid(game).tManager.rem);
		GameDriver.withGlThread(game, () -> controller.pause().stop().destroy());
	}

	@Test
	public void bonusIsReadFromTheFrozenTimeLabel() throws Exception {
		play(GameDriver.newGame());
		TextView time = game.findViewById(R.id.tvTimePlay);
		time.setText("2:15");
		// The messages run in order on idle. After LEVELUP the label is frozen, so UPDATETIME
		// leaves "2:15", and the bonus is read from that label: 2*300 + 15*5 = 675.
		MainActivit.gameHandler.sendEmptyMessage(Engine.LEVELUP);
		Preference.timeString = "Time: 00:09";
		MainActivit.gameHandler.sendEmptyMessage(Engine.UPDATETIME);
		GameDriver.idle();
		assertEquals("2:15", time.getText().toString());
		assertEquals("Bonus:675", GameDriver.text(ShadowDialog.getLatestDialog(), R.id.tvbonus));
	}

	@Test
	public void shortSavedStringsRestoreWithDefaults() throws Exception {
		Preference.setConti(true);
		Preference.setStatusStored(true);
		Preference.setPatternCode(3);
		// The saved strings hold fewer entries than the board has, and entries past them read as
		// 0. The saved time of 30 becomes the clock's total.
		Preference.putStatusArray("3,3,");
		Preference.putPosArray("5,");
		Preference.putTempSprite("7,");
		Preference.putConTime(30);
		continueFromHome(GameDriver.launcher());
		assertEquals(3, Engine.PATTERNCODE);
		assertEquals(Engine.TARGETCREATION, tm.status[1]);
		assertEquals(0, tm.status[2]);
		assertEquals(5, tm.pos[0]);
		assertEquals(0, tm.pos[1]);
		assertEquals(7, tm.tempSprite[0]);
		assertEquals(0, tm.tempSprite[1]);
		assertEquals(30, GameDriver.pyramid(game).tManager.total);
	}

	@Test
	public void fullGameShowsNoBanner() throws Exception {
		Preference.setFull();
		play(GameDriver.newGame());
		// A full game adds no banner to the base layout.
		ViewGroup base = game.findViewById(R.id.baselayout);
		for (int i = 0; i < base.getChildCount(); i++)
			assertFalse(base.getChildAt(i) instanceof AdView);
	}
}
