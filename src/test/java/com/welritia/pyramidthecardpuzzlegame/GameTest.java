/*
 * Plays the game screen through GameDriver. Each game test starts a dealt level 1 from Home's new
 * game, sets board fields such as top, pos, status and jokerStatus directly to build a position,
 * and then taps it through the real touch path while checking the texture manager and the labels.
 * setUp clears statics that would carry over from an earlier test. Some tests call handleTouch,
 * GameOver or GameUp directly instead of tapping. The last three tests start no game and check the
 * layouts and the clock on their own.
 */
package com.welritia.pyramidthecardpuzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	ActivityController<MainActivit> controller;
	MainActivit game;
	PyramidTextureManager tm;

	@Before
	public void setUp() {
		GameDriver.reset();
	}

	void start() throws Exception {
		controller = GameDriver.newGame();
		game = controller.get();
		tm = GameDriver.pyramid(game).TextureManager;
	}

	String text(int id) {
		return GameDriver.text(game, id);
	}

	void tapCard(int i) {
		GameDriver.tapCard(game, i);
	}

	void tapStock() {
		GameDriver.tapStock(game);
	}

	/**
	 * The joker sits one card width left of the stock, at the stock's mid height.
	 */
	void tapJoker() {
		GameDriver.tap(game, tm.sx - tm.width, tm.sy + tm.height / 2);
	}

	/** The last pyramid card: the right end of the bottom row, never covered. */
	int free() {
		// Index OpenedCards is the first card after the pyramid, the face-up one after the deal,
		// so OpenedCards - 1 is the pyramid's last card.
		return tm.OpenedCards - 1;
	}

	void undo() {
		game.findViewById(R.id.ibUndoPlay).performClick();
		GameDriver.frames(game, 2);
	}

	@Test
	public void newGameDealsTheLevelsPattern() throws Exception {
		start();
		PatternManager layouts = new PatternManager();
		// For layout 1, rows = 3 + 3/50 = 3 and t = 1 + 1 % 8 = 2, so ele[1] = 6 + 3 = 9 cards,
		// and the clock starts at 9 * 5 = 45 seconds, shown as "00:45".
		assertEquals(1, Engine.PATTERNCODE);
		assertEquals(layouts.ele[1], tm.OpenedCards);
		int[] deal = tm.tempSprite.clone();
		Arrays.sort(deal);
		for (int i = 0; i < 52; i++)
			assertEquals(i, deal[i]);
		for (int i = 0; i < tm.OpenedCards; i++) {
			assertEquals(Engine.TARGETCREATION, tm.status[i]);
			assertEquals(tm.dex[i], (int) tm.sprites[i].getX());
		}
		assertEquals(Engine.TOP, tm.status[tm.OpenedCards]);
		assertEquals(tm.pos[tm.OpenedCards], tm.top);
		assertEquals(View.GONE, game.findViewById(R.id.splashscreen).getVisibility());
		assertEquals("Level: 1", text(R.id.tvLevelPlay));
		assertEquals("Score: 0", text(R.id.tvScorePlay));
		assertEquals(String.format("%02d:%02d", tm.OpenedCards * 5 / 60, tm.OpenedCards * 5 % 60), text(R.id.tvTimePlay));
		ViewGroup base = game.findViewById(R.id.baselayout);
		assertTrue(base.getChildAt(base.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void stockDrawsUntilFinished() throws Exception {
		start();
		GameDriver.sounds().clearPlayed();
		int next = tm.current;
		tapStock();
		assertTrue(GameDriver.sounds().wasResourcePlayed(R.raw.cardtap));
		assertEquals(Engine.TOP, tm.status[next]);
		assertEquals(tm.pos[next], tm.top);
		assertEquals(next + 1, tm.current);
		assertTrue(game.findViewById(R.id.ibUndoPlay).isEnabled());
		while (tm.current < 52) {
			assertFalse(tm.finished);
			tapStock();
		}
		assertTrue(tm.finished);
		assertEquals(Engine.TOP, tm.status[51]);
	}

	@Test
	public void movesAnUncoveredNeighbourOnly() throws Exception {
		start();
		int b = free();
		// top becomes one rank above the free card, wrapping 13 to 1; a free card of rank 13 gives
		// top 1.
		tm.top = tm.pos[b] % 13 + 1;
		int covered = 0;
		// Card 0 gets the rank one below top (13 when top is 1), so it matches by rank, but it
		// lies in the covered top row and must stay put.
		tm.pos[covered] = tm.top - 1 == 0 ? 13 : tm.top - 1;
		tapCard(covered);
		assertEquals(Engine.TARGETCREATION, tm.status[covered]);
		tapCard(b);
		assertEquals(Engine.TOP, tm.status[b]);
		assertEquals(tm.pos[b], tm.top);
		assertEquals(25, tm.Score);
		assertEquals("Score: 25", text(R.id.tvScorePlay));
		// (p + 5) % 13 + 1 is six ranks above p, wrapped: rank 5 gives 11 and rank 8 gives 1. That
		// is never a neighbour, so b - 1 is refused even though it is uncovered.
		tm.top = (tm.pos[b - 1] + 5) % 13 + 1;
		tapCard(b - 1);
		assertEquals(Engine.TARGETCREATION, tm.status[b - 1]);
	}

	@Test
	public void jokerTakesAnyCardThenIsUsed() throws Exception {
		start();
		int dealt = tm.OpenedCards, b = free();
		tapJoker();
		assertEquals(Engine.TOP, tm.jokerStatus);
		assertEquals(Engine.CLOSED, tm.status[dealt]);
		// This rank is six away, which the rank rule refuses. With the joker on top the card is
		// still taken, and the joker is spent.
		tm.top = (tm.pos[b] + 5) % 13 + 1;
		tapCard(b);
		assertEquals(Engine.TOP, tm.status[b]);
		assertTrue(tm.jokerUsed);
		tapJoker();
		assertEquals(Engine.CLOSED, tm.jokerStatus);
	}

	@Test
	public void aCardTappedTwiceBeforeItMovesScoresOnce() throws Exception {
		start();
		int b = free();
		tm.top = tm.pos[b] % 13 + 1;
		// The first press gets no frames, so the second tap arrives before the card has moved.
		// Only one 25-point move and one push may be counted.
		GameDriver.pressCard(game, b);
		tapCard(b);
		assertEquals(25, tm.Score);
		assertEquals(1, tm.pushCardCounter);
	}

	@Test
	public void aJokerBackOnTopKeepsTheGameOnWhenTheStockIsOut() throws Exception {
		start();
		int b = free();
		for (int i = 0; i < b - 1; i++)
			tm.status[i] = Engine.CLOSED;
		tm.pos[b] = tm.pos[b - 1];
		tapJoker();
		tapCard(b - 1);
		undo();
		assertEquals(Engine.TOP, tm.jokerStatus);
		// With the stock emptied, the draw sets finished, yet the game is not over, because the
		// joker back on top can still take card b.
		tm.current = 52;
		tapStock();
		assertTrue(tm.finished);
		assertFalse(tm.gameOver);
		tapCard(b);
		assertEquals(Engine.TOP, tm.status[b]);
	}

	@Test
	public void undoTakesBackEachKindOfMove() throws Exception {
		start();
		int dealt = tm.OpenedCards, b = free(), next = tm.current;
		View undo = game.findViewById(R.id.ibUndoPlay);
		// Undoing a draw puts the card back as CLOSED at the stock position, steps current back
		// and puts the dealt card on top again.
		tapStock();
		undo();
		assertEquals(Engine.CLOSED, tm.status[next]);
		assertEquals(tm.sx, tm.sprites[next].getX(), 0.01f);
		assertEquals(next, tm.current);
		assertEquals(Engine.TOP, tm.status[dealt]);
		assertEquals(tm.pos[dealt], tm.top);
		assertFalse(undo.isEnabled());
		assertEquals(R.drawable.undo_2, GameDriver.background(undo));

		tm.top = tm.pos[b] % 13 + 1;
		tapCard(b);
		assertTrue(undo.isEnabled());
		assertEquals("Score: 25", text(R.id.tvScorePlay));
		// Undoing a pyramid move puts the card back at its target position and takes back the 25
		// points, both on screen and in the stored score.
		undo();
		assertEquals(tm.dex[b], (int) tm.sprites[b].getX());
		assertEquals(tm.dey[b], (int) tm.sprites[b].getY());
		assertEquals(Engine.TARGETCREATION, tm.status[b]);
		assertEquals(0, tm.Score);
		assertEquals(0, Preference.getScore());
		assertEquals("Score: 0", text(R.id.tvScorePlay));
		assertEquals(Engine.TOP, tm.status[dealt]);
		tm.top = tm.pos[b] % 13 + 1;
		tapCard(b);
		assertEquals("Score: 25", text(R.id.tvScorePlay));
		undo();

		tapJoker();
		undo();
		assertEquals(Engine.JOKER, tm.jokerStatus);
		assertFalse(tm.jokerUsed);
		assertEquals(Engine.TOP, tm.status[dealt]);
		undo();
		assertEquals(0, tm.pushCardCounter);
		assertEquals(Engine.TOP, tm.status[dealt]);
	}

	@Test
	public void clockCountsDownStopsForTheQuitDialogAndRunsOut() throws Exception {
		start();
		int total = tm.OpenedCards * 5;
		// Idling the main looper advances the clock that SystemClock.uptimeMillis reads, and one
		// frame redraws the label; with 45 seconds, five gone shows "00:40".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		GameDriver.frames(game, 1);
		String left = String.format("%02d:%02d", (total - 5) / 60, (total - 5) % 60);
		assertEquals(left, text(R.id.tvTimePlay));
		// The quit dialog stops the clock: ten seconds pass while it shows, and after No the label
		// still reads the same.
		game.findViewById(R.id.ibhomePlay).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		ShadowDialog.getLatestDialog().findViewById(R.id.ibNoQuit).performClick();
		GameDriver.frames(game, 1);
		assertEquals(left, text(R.id.tvTimePlay));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(total));
		GameDriver.frames(game, 1);
		assertTrue(GameDriver.pyramid(game).tManager.over);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ibRetryGameOver).isShown());
	}

	@Test
	public void mutedGameIsSilent() throws Exception {
		start();
		Music_Manager.Mute = true;
		GameDriver.sounds().clearPlayed();
		tapStock();
		tapJoker();
		game.findViewById(R.id.ibhomePlay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ibNoQuit).performClick();
		assertFalse(GameDriver.sounds().wasResourcePlayed(R.raw.cardtap));
		assertFalse(GameDriver.sounds().wasResourcePlayed(R.raw.button));
	}

	/** handleTouch on the free card with the given ranks: whether it was taken. */
	boolean takes(int rank, int top, int joker) {
		int b = free();
		tm.status[b] = Engine.TARGETCREATION;
		tm.pos[b] = rank;
		tm.top = top;
		tm.jokerStatus = joker;
		tm.handleTouch(tm.sprites[b].getX() + tm.width / 2, tm.sprites[b].getY() + tm.height / 2);
		return tm.status[b] == Engine.SELECTEDTOMOVE;
	}

	@Test
	public void rankRuleWrapsAndTheJokerTakesAny() throws Exception {
		start();
		// Ranks one apart are neighbours, and 13 and 1 count as neighbours. Equal ranks, or ranks
		// two apart even across the wrap as 12 and 1, are refused. With the joker on top any rank
		// is taken, such as 5 on 9.
		assertTrue(takes(5, 4, Engine.JOKER));
		assertTrue(takes(5, 6, Engine.JOKER));
		assertTrue(takes(1, 13, Engine.JOKER));
		assertTrue(takes(13, 1, Engine.JOKER));
		assertFalse(takes(5, 7, Engine.JOKER));
		assertFalse(takes(5, 5, Engine.JOKER));
		assertFalse(takes(12, 1, Engine.JOKER));
		assertTrue(takes(5, 9, Engine.TOP));
	}

	@Test
	public void coveredCardsStayUntilTheCardsBelowAreGone() throws Exception {
		start();
		// layout 1: cards 0 and 1 on top, 2 to 4 below them
		tm.top = 5;
		tm.pos[0] = 6;
		float x = tm.sprites[0].getX() + tm.width / 2, y = tm.sprites[0].getY() + tm.height * 0.8f;
		// Card 0 matches top 5 by rank, but cards below cover it, so handleTouch leaves it as it
		// is.
		tm.handleTouch(x, y);
		assertEquals(Engine.TARGETCREATION, tm.status[0]);
		tm.finished = true;
		// Every other card gets rank 10, which is no neighbour of 5. With the stock finished,
		// GameOver is true, because the only match, card 0, is covered.
		for (int i = 1; i < tm.OpenedCards; i++)
			tm.pos[i] = 10;
		assertTrue(tm.GameOver());
		// Once cards 2 and 3 are closed and their sprites are set to destx, sy, GameOver turns
		// false and the same touch selects card 0.
		for (int i = 2; i <= 3; i++) {
			tm.status[i] = Engine.CLOSED;
			tm.sprites[i].setPosition(tm.destx, tm.sy);
		}
		assertFalse(tm.GameOver());
		tm.handleTouch(x, y);
		assertEquals(Engine.SELECTEDTOMOVE, tm.status[0]);
	}

	@Test
	public void levelIsUpWhenNoPyramidCardIsLeft() throws Exception {
		start();
		assertFalse(tm.GameUp());
		// A last card still moving down keeps the level going; once it is TOP, GameUp returns true
		// and sets levelUp.
		for (int i = 0; i < tm.OpenedCards - 1; i++)
			tm.status[i] = Engine.CLOSED;
		tm.status[tm.OpenedCards - 1] = Engine.MOVINGDOWN;
		assertFalse(tm.GameUp());
		assertFalse(tm.levelUp);
		tm.status[tm.OpenedCards - 1] = Engine.TOP;
		assertTrue(tm.GameUp());
		assertTrue(tm.levelUp);
	}

	@Test
	public void gameIsOverOnlyOnceTheStockIsDoneAndNothingMatches() throws Exception {
		start();
		int b = free();
		// Rank 10 everywhere against top 3 leaves no match, yet GameOver stays false until the
		// stock is finished. Rank 4 on 3, or rank 1 on 13 across the wrap, keeps the game going.
		for (int i = 0; i < tm.OpenedCards; i++)
			tm.pos[i] = 10;
		tm.top = 3;
		assertFalse(tm.GameOver());
		tm.finished = true;
		assertTrue(tm.GameOver());
		tm.pos[b] = 4;
		assertFalse(tm.GameOver());
		tm.top = 13;
		tm.pos[b] = 1;
		assertFalse(tm.GameOver());
		// GameOver is true again, yet no game-over dialog appears while the joker is unplayed; the
		// dialog shows only after the joker has taken card b.
		tm.pos[b] = 10;
		GameDriver.frames(game, 1);
		assertEquals(null, ShadowDialog.getLatestDialog());
		tapJoker();
		assertEquals(null, ShadowDialog.getLatestDialog());
		tapCard(b);
		assertTrue(tm.jokerUsed);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ibRetryGameOver).isShown());
	}

	@Test
	public void everyLayoutCountsItsCards() {
		PatternManager layouts = new PatternManager();
		// Every slot found must lie in a row below raws. The most cards come from layout 35: rows
		// = 3 + 105/50 = 5 and t = 1 + 35 % 6 = 6, so 30 + 10 = 40 cards, with a bottom row that
		// starts at column 10 - 6 - 4 = 0.
		for (int code = 0; code < 50; code++) {
			Pattern pattern = layouts.Pat[code];
			int cards = 0;
			for (int row = 0; row < 6; row++) {
				for (int col = 0; col < 10; col++)
					if (pattern.data[row][col] >= 1) {
						assertTrue(row < layouts.raws[code]);
						cards++;
					}
			}
			assertEquals(layouts.ele[code], cards);
			assertTrue(cards <= 40);
		}
	}

	@Test
	public void timeManagerSkipsPausedTime() {
		TimeManager clock = new TimeManager();
		clock.total = 125;
		clock.calculate();
		assertEquals(125, clock.rem);
		assertEquals(0, clock.m1);
		assertEquals(2, clock.m2);
		assertEquals(0, clock.s1);
		assertEquals(5, clock.s2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Ten seconds run, then sixty pass while paused and are not counted: 125 - 10 = 115. After
		// resume, 100 more seconds leave 15. Twenty more would reach -5, but rem is held at 0 and
		// over turns true.
		clock.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		clock.calculate();
		assertEquals(115, clock.rem);
		clock.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		clock.calculate();
		assertEquals(15, clock.rem);
		assertFalse(clock.over);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		clock.calculate();
		assertEquals(0, clock.rem);
		assertTrue(clock.over);
	}
}
