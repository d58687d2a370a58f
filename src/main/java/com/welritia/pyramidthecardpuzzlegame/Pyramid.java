/*
 * Runs one round of the card game as a libGDX ApplicationListener that also takes its own touch
 * input. create restores score and level from Preference, builds the PyramidTextureManager that
 * holds the card states and positions, and sets up the timer and one AnimationHandler per card.
 * Each render frame draws the background, steps every card through its status-driven animation,
 * advances the timer, and posts score, time, level-up and game-over messages to the Handler
 * obtained from IGame. For that reason setIGame must be called before the first frame. touchUp
 * passes world coordinates to the texture manager, and doUndo rolls back the latest entry on its
 * push stack.
 */
package com.welritia.pyramidthecardpuzzlegame;

import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class Pyramid implements ApplicationListener, InputProcessor {

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Sprite sprite;
	private TextureRegion rgn;
	private Texture background;

	PyramidTextureManager TextureManager;
	/**
	 * Holds one animation handler per card, indexed like the texture manager's 52-card arrays.
	 */
	AnimationHandler[] AnimationManager = new AnimationHandler[52];
	int level;

	/**
	 * Score is read from Preference when the object is constructed and again in create. oldScore
	 * starts at 0, so the first SetScores call reports any nonzero score.
	 */
	long oldScore = 0, Score = Preference.getScore();
	/**
	 * undoFloor is the lowest push counter that undo may return to. timeCounter holds the last
	 * remaining time sent, so time messages go out only when it changes.
	 */
	int undoFloor,timeCounter = 0;
	private boolean gamepaused = false;

	public TimeManager tManager;

	FPSLogger Logger;
	
	IGame iGame;

	@Override
	public void create() {
		System.out.println("pyramid... create..");
		
		Score = Preference.getScore();
		// The stored level is the last one reached, and play continues at the next one; for
		// example, stored 2 starts level 3.
		level = Preference.getLevel() + 1;
		
		TextureManager = new PyramidTextureManager(Score, level);

		Preference.remainingtime = 0;
		tManager = new TimeManager();

		// A resumed game restores its saved remaining time. A new game gets five units for each
		// card the texture manager reports as opened.
		if (Preference.getStatusStored())
			tManager.total = Preference.getConTime();
		else
			tManager.total = TextureManager.OpenedCards * 5;

		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();

		Logger = new FPSLogger();

		Gdx.input.setInputProcessor(this);

		camera = new OrthographicCamera(w, h);
		// setToOrtho(false) puts the origin at the bottom left with y pointing up, which matches
		// the unprojected touch coordinates.
		camera.setToOrtho(false, w, h);

		batch = new SpriteBatch();
		background = new Texture(Gdx.files.internal("data/bgplaym.png"));
		background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Takes a 1280x720 region of the background texture, which the sprite then stretches to
		// the full screen size.
		rgn = new TextureRegion(background, 0, 0, 1280, 720);

		sprite = new Sprite(rgn);
		sprite.setSize(w, h);
		sprite.setPosition(0, 0);

		for (int i = 0; i < 52; i++) {
			// Each handler is built from the stock position (sx, sy) and card i's layout position
			// (dex[i], dey[i]).
			AnimationManager[i] = new AnimationHandler(TextureManager.sx,	TextureManager.sy, TextureManager.dex[i], TextureManager.dey[i]);
		}

		// Undo only pops while the push counter is above undoFloor, so moves restored from a saved
		// game cannot be undone.
		if (Preference.getStatusStored())
			undoFloor = TextureManager.pushCardCounter + 1;
		else
			undoFloor = 0;
	}

	@Override
	public void dispose() {
		System.out.println("pyramid... dispose...");
		batch.dispose();
		if (background != null)
			background.dispose();
		if (TextureManager != null)
			TextureManager.dispose();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		sprite.draw(batch);
		
		// Play continues while time remains, the level isn't finished, and the game isn't over
		// with the joker spent. Otherwise only the background is drawn and no messages are sent,
		// though SetScores still runs after the batch ends.
		if (!tManager.over && !TextureManager.levelUp && (!TextureManager.gameOver || !TextureManager.jokerUsed))	{
			drawCards();
			tManager.calculate();
			
			// The time string is rebuilt only when the remaining time changes. While paused it is
			// still updated, but the message is held back.
			if (timeCounter != tManager.rem) {
				timeCounter = tManager.rem;
				Preference.timeString = "Time: "+ tManager.m1+ tManager.m2+ ":"+ tManager.s1 + tManager.s2;
				if (!gamepaused)
					sendTime();
			}
			
			if (TextureManager.GameUp())
				sendGameUp();

			// && binds tighter than ||, so this reads as over || (GameOver() && jokerUsed).
			if (tManager.over || TextureManager.GameOver() && TextureManager.jokerUsed) {
				sendGameOver();
			}
		}
		batch.end();
		SetScores();
	}

	private void sendGameOver() {
		// notify the activity that the game is over
		Message scoreMessage = new Message();
		scoreMessage.what = Engine.GAMEOVER;
		getGameHandler().sendMessage(scoreMessage);
	}

	/**
	 * Entries are handled by kind: a joker, a stock card moved left to right, or a card removed
	 * from the pyramid. Each undo pops the counter and makes the entry below it the top again,
	 * where a stack value of 100 stands for the joker.
	 */
	void doUndo() {
		System.out.println("dondo called");
		
		System.out.println("card counter is..." + TextureManager.pushCardCounter);
		// This is logged before the floor check, so it indexes the array even when nothing is
		// undone.
		System.out.println("left to right is.."	+ TextureManager.leftToRight[TextureManager.pushCardCounter]);
		if (TextureManager.pushCardCounter > undoFloor) {
			// Both popping from 1 and ending at undoFloor post message 11 straight to
			// MainActivit.gameHandler rather than through IGame.
			if (TextureManager.pushCardCounter == 1) {
				Message msg = new Message();
				msg.what = 11;
				MainActivit.gameHandler.sendMessage(msg);
			}
			// An entry is undone only if it is still marked as top; otherwise this branch changes
			// nothing.
			if (TextureManager.isJoker[TextureManager.pushCardCounter]) {
				System.out.println("...11...");
				if (TextureManager.isTop[TextureManager.pushCardCounter]) {
					TextureManager.drawJoker = false;
					System.out.println("...12...");
					// Returns the joker to its unused JOKER state so that drawCards shows it
					// beside the stock again.
					TextureManager.jokerStatus = Engine.JOKER;
					TextureManager.jokerUsed = false;
					TextureManager.pushCardCounter--;
					TextureManager.isTop[TextureManager.pushCardCounter] = true;
					// A value of 100 marks the joker, so the joker rather than a card becomes the
					// visible top again.
					if (TextureManager.pushCardStack[TextureManager.pushCardCounter] != 100) {
						if (TextureManager.finished)
							TextureManager.finished = false;
						TextureManager.top = TextureManager.pos[TextureManager.pushCardStack[TextureManager.pushCardCounter]];
						TextureManager.status[TextureManager.pushCardStack[TextureManager.pushCardCounter]] = Engine.TOP;
					} else {
						System.out.println("yes");
						TextureManager.jokerStatus = Engine.TOP;
						TextureManager.jokerUsed = true;
						TextureManager.drawJoker = true;
					}
				}
			} else if (TextureManager.leftToRight[TextureManager.pushCardCounter]) {
				if (TextureManager.isTop[TextureManager.pushCardCounter]) {
					System.out.println("asjdf ahskdhfa akdfhasdf jakdsf h");
					TextureManager.drawJoker = false;
					System.out.println("...21...");
					TextureManager.current--;
					// The stock card goes back: current steps back by one, the card's status
					// becomes CLOSED, and its sprite returns to the stock position.
					TextureManager.status[TextureManager.pushCardStack[TextureManager.pushCardCounter]] = Engine.CLOSED;
					TextureManager.sprites[TextureManager.pushCardStack[TextureManager.pushCardCounter]].setPosition(TextureManager.sx, TextureManager.sy);
					TextureManager.pushCardCounter--;
					TextureManager.isTop[TextureManager.pushCardCounter] = true;
					if (TextureManager.pushCardStack[TextureManager.pushCardCounter] != 100) {
						if (TextureManager.finished)
							TextureManager.finished = false;
						TextureManager.top = TextureManager.pos[TextureManager.pushCardStack[TextureManager.pushCardCounter]];
						TextureManager.status[TextureManager.pushCardStack[TextureManager.pushCardCounter]] = Engine.TOP;
					} else {
						System.out.println("yes");
						TextureManager.jokerStatus = Engine.TOP;
						TextureManager.jokerUsed = true;
						TextureManager.drawJoker = true;
					}
				}
			} else {
				System.out.println("...31...");
				if (TextureManager.isTop[TextureManager.pushCardCounter]) {
					System.out.println("...32...");
					// Setting steps to 50 makes drawCards skip the fly-in path and place the card
					// at its layout position dex/dey on the next frame.
					AnimationManager[TextureManager.pushCardStack[TextureManager.pushCardCounter]].steps = 50;
					TextureManager.status[TextureManager.pushCardStack[TextureManager.pushCardCounter]] = Engine.TARGETCREATION;
					TextureManager.pushCardCounter--;
					TextureManager.drawJoker = false;
					TextureManager.isTop[TextureManager.pushCardCounter] = true;
					// The penalty is saved under the current level and pushed right away, because
					// SetScores only reports increases; oldScore follows it down so later gains are.
					TextureManager.Score -= 25;
					Preference.putScore(TextureManager.Score,Preference.getLevel());
					Preference.tempScore = TextureManager.Score;
					oldScore = TextureManager.Score;
					sendScore();
					if (TextureManager.pushCardStack[TextureManager.pushCardCounter] != 100) {
						if (TextureManager.finished)
							TextureManager.finished = false;
						TextureManager.top = TextureManager.pos[TextureManager.pushCardStack[TextureManager.pushCardCounter]];
						TextureManager.status[TextureManager.pushCardStack[TextureManager.pushCardCounter]] = Engine.TOP;
					} else {
						System.out.println("yes");
						TextureManager.jokerStatus = Engine.TOP;
						TextureManager.jokerUsed = true;
						TextureManager.drawJoker = true;
					}
				}
			}
		}
		// Posted whenever the counter sits at undoFloor after this call, including when no undo
		// took place.
		if (TextureManager.pushCardCounter == undoFloor) {
			Message msg = new Message();
			msg.what = 11;
			MainActivit.gameHandler.sendMessage(msg);
		}
	}
	
	private void drawCards() {
		for (int i = 0; i < 52; i++) {
			// In the first pass, top cards are drawn in place. Cards sliding from the stock move
			// width/10 per frame (12 px for a 120 px card) until they reach destx, where they
			// become OPENED and the new top.
			if (TextureManager.status[i] == Engine.TOP) {
				TextureManager.sprites[i].draw(batch);
			} else if (TextureManager.status[i] == Engine.MOVINGLEFTTORIGHT) {
				System.out.println("pyramid..movinglefttoright....");
				if (TextureManager.sprites[i].getX() < TextureManager.destx) {
					TextureManager.sprites[i].setX(TextureManager.sprites[i].getX() + (TextureManager.width / 10.0f));
				} else {
					TextureManager.sprites[i].setX(TextureManager.destx);
					TextureManager.status[i] = Engine.OPENED;
					TextureManager.changeTop(i, true);
				}
				TextureManager.sprites[i].draw(batch);
			} else if (TextureManager.status[i] == Engine.TARGETCREATION) {
				// The fly-in path runs 50 steps at 14.4 degrees each, two full turns in all, after
				// which the card stays at its layout position.
				if (AnimationManager[i].steps < 50) {
					TextureManager.sprites[i].setBounds(	AnimationManager[i].x[AnimationManager[i].steps],
							AnimationManager[i].y[AnimationManager[i].steps],
							TextureManager.width, TextureManager.height);
					TextureManager.sprites[i].rotate(14.4f);
					AnimationManager[i].steps++;
				} else {
					TextureManager.sprites[i].setPosition(TextureManager.dex[i], TextureManager.dey[i]);
				}
				TextureManager.sprites[i].draw(batch);
			}
		}
		// A second pass means cards leaving the pyramid are drawn after the others and therefore
		// appear over them.
		for (int i = 0; i < 52; i++) {
			if (TextureManager.status[i] == Engine.SELECTEDTOMOVE) {
				// Blocks further touches in touchUp while the card travels.
				Preference.isCardDown = false;
				System.out.println("pyramid.... selected to move...");
				// Feeds the card's current position and the target (destx, sy) to its handler and
				// restarts its steps at 0.
				AnimationManager[i].reverb(TextureManager.sprites[i].getX(),
						TextureManager.sprites[i].getY(),
						TextureManager.destx, TextureManager.sy);
				AnimationManager[i].steps = 0;
				TextureManager.status[i] = Engine.MOVINGDOWN;
				TextureManager.sprites[i].draw(batch);
				System.out.println("pyramid finish.....");
			} else if (TextureManager.status[i] == Engine.MOVINGDOWN) {
				// The card follows 25 path steps. Once they run out, changeTop(i, false) is called
				// and the card is not drawn in this branch.
				if (AnimationManager[i].steps < 25) {
					System.out.println("pyramid.... selected to move...else if..if...");
					TextureManager.sprites[i].setBounds(AnimationManager[i].x[AnimationManager[i].steps],
							AnimationManager[i].y[AnimationManager[i].steps],
							TextureManager.width, TextureManager.height);
					AnimationManager[i].steps++;
					TextureManager.sprites[i].draw(batch);
				} else {
					TextureManager.changeTop(i, false);
					System.out.println("pyramid.... selected to move..else if..else....");
				}
			}
		}
		// The face-down stock card is drawn at (sx, sy) until the stock is finished.
		if (!TextureManager.finished) {
			TextureManager.topSprite.setPosition(TextureManager.sx, TextureManager.sy);
			TextureManager.topSprite.draw(batch);
		}
		if (!TextureManager.jokerUsed) {
			if (TextureManager.jokerStatus == Engine.JOKER) {
				// An unused joker waits 1.5 card widths to the left of the stock.
				TextureManager.joker.setPosition(	TextureManager.sx	- ((float) (TextureManager.width * 1.5)),
						TextureManager.sy);
				TextureManager.joker.draw(batch);
			} else if (TextureManager.jokerStatus == Engine.JOKERMOVING		|| TextureManager.jokerStatus == Engine.TOP) {
				float x = TextureManager.joker.getX();
				// A moving joker slides right by width/10 per frame until it passes destx. Only in
				// the JOKERMOVING state is it then snapped to destx and made the top through id
				// 100.
				if (x <= TextureManager.destx) {
					TextureManager.joker.setBounds(	x+ (TextureManager.width / 10.0f), 
													TextureManager.joker.getY(),
													TextureManager.width,TextureManager.height);
				} else {
					if (TextureManager.jokerStatus == Engine.JOKERMOVING) {
						TextureManager.joker.setPosition(	TextureManager.destx,
															TextureManager.sy);
						TextureManager.changeTop(100, false);
					}
				}
				TextureManager.joker.draw(batch);
			}
		}
		// drawJoker keeps a used joker shown on the open pile at destx.
		if (TextureManager.drawJoker) {
			TextureManager.joker.setPosition(TextureManager.destx,TextureManager.sy);
			TextureManager.joker.draw(batch);
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		System.out.println("pyramid.....touchup.....");
		// Reads the pointer from Gdx.input rather than from the parameters and unprojects it to
		// world coordinates, with y measured up from the bottom.
		Vector3 touchpos = new Vector3();
		touchpos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		camera.unproject(touchpos);
		// Touches are ignored while a card is animating down.
		if(Preference.isCardDown){
			TextureManager.handleTouch(touchpos.x, touchpos.y);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	public void StopGame() {
		System.out.println("Game Stopped");
	}

	public void setIGame(IGame g) {
		iGame = g;
	}
	
	/**
	 * This dereferences iGame, so any message sent before setIGame throws a NullPointerException.
	 */
	private Handler getGameHandler() {
		return iGame.getHandler();
	}

	public void sendScore() {
		Message scoreMessage = new Message();
		scoreMessage.what = Engine.UPDATESCORE;
		getGameHandler().sendMessage(scoreMessage);
	}

	private void sendTime() {

		Message scoreMessage = new Message();
		scoreMessage.what = Engine.UPDATETIME;
		getGameHandler().sendMessage(scoreMessage);
	}

	private void sendGameUp() {
		System.out.println("pyramid..sendgameup..");
		tManager.calculate();
		
		// The time is recalculated so that the remaining time stored for the level-up receiver
		// matches this frame.
		Preference.remainingtime = tManager.rem;

		Message scoreMessage = new Message();
		scoreMessage.what = Engine.LEVELUP;
		getGameHandler().sendMessage(scoreMessage);
	}

	/**
	 * Only rises in the score are reported; doUndo lowers oldScore itself after a penalty.
	 */
	private void SetScores() {
		Score = TextureManager.Score;
		if (Score > oldScore) {
			oldScore = Score;
			Preference.tempScore = Score;
			sendScore();
		}
	}

	public void gameResume() {
		// The null check covers calls made before create has built the timer.
		if (tManager != null)
			tManager.resume();
	}

	public void gamePause() {
		if (tManager != null) {
			System.out.println("pausing....");
			tManager.pause();
		}
	}
}
