/*
 * Deals and tracks one pyramid card game: it loads four card sheets, cuts them into 52 regions,
 * and either shuffles a new deal or restores the deal and card states saved in Preference. It then
 * lays the first OpenedCards sprites out in the grid of the chosen pattern. Touches then move a
 * card, the stock or the joker to the top pile. A card may go to the top pile when its rank is one
 * above or below the top rank (1 and 13 wrap) or the joker is on top, and no later card overlaps
 * it. The status, pos, top and current fields are shared by every method, and the constructor must
 * run loadTextures, loadRegions, loadSprites and setSprites in that order, because each step uses
 * the one before.
 */
package com.welritia.pyramidthecardpuzzlegame;

import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;
import java.util.StringTokenizer;

public class PyramidTextureManager {

	Random rand;
	Texture kali, chirkut, fuli, lal;
	int ii;
	TextureRegion[] kaliR = new TextureRegion[13];
	TextureRegion[] chirkutR = new TextureRegion[13];
	TextureRegion[] lalR = new TextureRegion[13];
	TextureRegion[] fuliR = new TextureRegion[13];
	TextureRegion[] totalR = new TextureRegion[52];
	Card[] card = new Card[56];
	/**
	 * Bounding box of the pyramid card positions. The start values 2000 and 0 let the first card
	 * set each bound; setSprites updates them and handleTouch tests against them.
	 */
	public float inc = 0, minx = 2000, miny = 2000, maxx = 0, maxy = 0;
	/**
	 * current is the index of the next stock card to deal, and top is the rank of the card on the
	 * top pile.
	 */
	int texheight = 144, current = 0, temp = 0, level = 0;
	Boolean finished = false, levelUp = false, gameOver = false, jokerUsed = false;
	Sprite[] sprites = new Sprite[56];
	long Score = 0;
	/**
	 * Per-card state, indexed like sprites; slots past those read from a save stay 0.
	 */
	int status[] = new int[56];
	int jokerStatus = Engine.JOKER;
	int dex[] = new int[52];
	int dey[] = new int[52];
	int tempSprite[] = new int[52];
	/**
	 * Rank from 1 to 13 of each dealt card.
	 */
	int pos[] = new int[52];
	int posx[] = new int[40];
	int posy[] = new int[40];
	/**
	 * History of cards put on top, written at pushCardCounter. The counter starts at -1, so the
	 * first push fills slot 0.
	 */
	int pushCardStack[] = new int[60];
	boolean leftToRight[] = new boolean[60];
	boolean isJoker[] = new boolean[60];
	boolean isTop[] = new boolean[60];
	/**
	 * Card height is the screen height divided by 5.8; the width default uses a 100:131 ratio that
	 * the constructor may replace.
	 */
	public float x, y, height = (float) (Gdx.graphics.getHeight() / 5.8)
			, width = height * 100 / 131, sx, sy;
	boolean drawJoker = false;
	int pushCardCounter = -1;
	Texture topCard;
	TextureRegion topRegion;
	Sprite topSprite;
	Texture jokerTexture;
	TextureRegion jokerregion;
	Sprite joker;
	public PatternManager Manager;
	public float destx;
	/**
	 * Row count and pyramid card count of the current pattern, both taken from Manager.
	 */
	int raws, OpenedCards;
	public float partWidth;
	int top;

	PyramidTextureManager(long score, int startLevel) {
		// card width to height ratio depends on the screen density
		if (Preference.displaydpi == "LDPI") {
			width = height * 100 / 142;
		}
		else if(Preference.displaydpi == "MDPI"){
			width = height * 100 / 131;
		}else if(Preference.displaydpi == "HDPI"){
			width = height * 100 / 131;
		}else if(Preference.displaydpi == "XXHDPI"){
			width = height * 100 / 120;
		}
		Score = score;
		level = startLevel;
		// The stock pile is centred horizontally, at 12.5% of the screen height; the joker sits
		// 1.5 card widths to its left and the top pile (destx) 1.5 widths to its right.
		sx = Gdx.graphics.getWidth() / 2 - width / 2;
		sy = (float) (Gdx.graphics.getHeight() * 12.5 / 100);
		topCard = new Texture("data/backm.png");
		topCard.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		topRegion = new TextureRegion(topCard, 0, 0, 114, 144);
		topSprite = new Sprite(topRegion);
		topSprite.setSize(width, height);
		topSprite.setOrigin(topSprite.getWidth() / 2, topSprite.getHeight() / 2);
		topSprite.setPosition(sx, sy);
		jokerTexture = new Texture("data/jokerm.png");
		jokerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		jokerregion = new TextureRegion(jokerTexture, 0, 0, 114, 144);
		joker = new Sprite(jokerregion);
		joker.setSize(width, height);
		joker.setOrigin(joker.getWidth() / 2, joker.getHeight() / 2);
		joker.setPosition(sx - (float) (width * 1.5), sy);
		rand = new Random();
		if (Preference.getStatusStored() == false) {
			if (level >= 50) {
				// past level 50 a random pattern from 20 to 49 is used
				int temp = rand.nextInt(50);
				while (temp < 20)
					temp = rand.nextInt(50);
				Engine.PATTERNCODE = temp;
				Preference.setPatternCode(temp);
			} else {
				// Below level 50 the pattern code equals the level, so Manager must hold patterns
				// 0 to 49.
				Engine.PATTERNCODE = level;
				Preference.setPatternCode(level);
			}
		} else
			Engine.PATTERNCODE = Preference.getPatternCode();
		Manager = new PatternManager();
		destx = (float) (sx + width * 1.5);
		loadTextures();
		loadRegions();
		if (Preference.getStatusStored() == true) {
			// Read before loadSprites, whose restore branch leaves pos untouched. At most 52
			// tokens are read, and missing ones stay 0.
			pos = new int[52];
			String posArrayString = Preference.getPosArray();
			StringTokenizer stPos = new StringTokenizer(posArrayString, ",");
			for (int i = 0;(i < 52) && stPos.hasMoreTokens(); i++) {
				pos[i] = Integer.parseInt(stPos.nextToken());
			}
		}
		loadSprites();
		// Every card's destination starts at the top pile; setSprites then overwrites the entries
		// of the pyramid cards.
		for (int i = 0; i < 52; i++) {
			dex[i] = (int) destx;
			dey[i] = (int) sy;
		}
		raws = Manager.raws[Engine.PATTERNCODE];
		OpenedCards = Manager.ele[Engine.PATTERNCODE];
		// Indices below OpenedCards are pyramid cards. Index OpenedCards is sent to the top pile
		// at once in a new game, so the stock starts one after it.
		current = OpenedCards + 1;
		partWidth = width / 2.0f;
		if (Preference.getStatusStored() == false) {
			status[OpenedCards] = Engine.MOVINGLEFTTORIGHT;
			top = pos[OpenedCards];
		}
		if (Preference.getStatusStored() == true) {
			String statusArrayString = Preference.getStatusArray();
			StringTokenizer st = new StringTokenizer(statusArrayString, ",");
			status = new int[56];
			for (int i = 0; (i < 56) && st.hasMoreTokens(); i++) {
				status[i] = Integer.parseInt(st.nextToken());
			}

			jokerUsed = Preference.getJokerUsed();
			jokerStatus = Preference.getJokerStatus();
			pushCardCounter = Preference.getPushCardCounter();
			finished = Preference.getFinish();
			current = Preference.getCurrent();
			top = Preference.getTop();
			// A joker saved on top is set moving again; otherwise the card index stored by
			// Preference.setJ in changeTop is set moving again.
			if (jokerStatus == Engine.TOP)
				jokerStatus = Engine.JOKERMOVING;
			else
				status[Preference.getj()] = Engine.MOVINGLEFTTORIGHT;
		}
		setSprites();
	}

	/**
	 * Rows start at 82% of the screen height and step down by 60% of a card height, so rows
	 * overlap. In each 10-slot row, an empty slot (data below 1) adds half a card width before the
	 * row's first card and a full card plus a 1/20 gap after it. counter grows only on filled
	 * slots, so pyramid cards take indices 0 upward in row order. For example, a 1280-wide screen
	 * with 100-wide cards starts incx at 1 + 280/3, about 94.3.
	 */
	private void setSprites() {
		Music_Manager.play_swap();
		y = (Gdx.graphics.getHeight() * 82 / 100);
		float decY = (height * 60 / 100);
		int counter = 0;
		for (int i = 0; i < Manager.raws[Engine.PATTERNCODE]; i++) {
			boolean flag = false;
			y -= decY;
			float incx = 1 + (Gdx.graphics.getWidth() - width * 10) / 3f;
			if(Preference.displaydpi=="HDPI"){
				incx = (float) (1 + (Gdx.graphics.getWidth() - width * 10) / 2.5);
			}
			for (int j = 0; j < 10; j++) {
				if (Manager.Pat[Engine.PATTERNCODE].data[i][j] < 1) {
					// empty slot: half a card before the first card of the row, a full card after
					if (!flag)
						incx += partWidth;
					else
						incx = incx + (width + width / 20);
				} else {
					flag = true;
					dex[counter] = (int) incx;
					dey[counter] = (int) y;
					posx[counter] = (int) incx;
					posy[counter] = (int) y;
					if(maxx < posx[counter])
						maxx = posx[counter];
					if(maxy < posy[counter])
						maxy = posy[counter];
					if(minx > posx[counter])
						minx = posx[counter];
					if(miny > posy[counter])
						miny = posy[counter];					
					// On restore the saved states are kept rather than reset.
					if (Preference.getStatusStored() == false) {
						status[counter] = Engine.TARGETCREATION;
					}
					incx = incx + (width + width / 20);
					counter++;
				}
			}
		}
	}

	/**
	 * For a new deal, an index is drawn again until it is unused, so tempSprite ends up a
	 * permutation of 0 to 51. All 52 cards start CLOSED; setSprites then marks the pyramid cards
	 * TARGETCREATION. The restore branch rebuilds the sprites from the saved permutation.
	 */
	private void loadSprites() {
		boolean allocated[] = new boolean[52];
		if (Preference.getStatusStored() == false) {
			for (int i = 0; i < 52; i++)
				allocated[i] = false;
			for (int i = 0; i < 52; i++) {
				temp = rand.nextInt(52);
				while (allocated[temp])
					temp = rand.nextInt(52);
				tempSprite[i] = temp;
				sprites[i] = new Sprite(totalR[temp]);
				sprites[i].setSize(width, height);
				sprites[i].setOrigin(sprites[i].getWidth() / 2,
						sprites[i].getHeight() / 2);
				sprites[i].setPosition(sx, sy);
				status[i] = Engine.CLOSED;
				// Example: index 0 gives rank 13, index 12 gives rank 1, and index 13 gives rank
				// 13 again.
				pos[i] = 13 - (temp % 13);
				allocated[temp] = true;
			}
		} else {
			String temp = Preference.getTempSprite();
			StringTokenizer st = new StringTokenizer(temp, ",");
			for (int i = 0; (i < 52) && st.hasMoreTokens(); i++) {
				tempSprite[i] = Integer.parseInt(st.nextToken());
			}

			for (int i = 0; i < 52; i++) {
				sprites[i] = new Sprite(totalR[tempSprite[i]]);
				sprites[i].setSize(width, height);
				sprites[i].setOrigin(sprites[i].getWidth() / 2,
						sprites[i].getHeight() / 2);
				sprites[i].setPosition(sx, sy);
				status[i] = Engine.CLOSED;
			}
		}
	}

	/**
	 * Each sheet is a vertical strip of 13 cells, each 114 by 144. totalR holds kali at 0 to 12,
	 * lal at 13 to 25, chirkut at 26 to 38 and fuli at 39 to 51.
	 */
	private void loadRegions() {
		for (int i = 0; i < 13; i++) {
			totalR[i] = new TextureRegion(kali, 0, texheight * i, 114,
					texheight);
		}
		int f = 0;
		for (int i = 13; i < 26; i++) {
			totalR[i] = new TextureRegion(lal, 0, texheight * f, 114, texheight);
			f++;
		}
		f = 0;
		for (int i = 26; i < 39; i++) {
			totalR[i] = new TextureRegion(chirkut, 0, texheight * f, 114,
					texheight);
			f++;
		}
		f = 0;
		for (int i = 39; i < 52; i++) {
			totalR[i] = new TextureRegion(fuli, 0, texheight * f, 114, texheight);
			f++;
		}
	}

	private void loadTextures() {
		kali = new Texture(Gdx.files.internal("data/kalim.png"));
		chirkut = new Texture(Gdx.files.internal("data/chirkatm.png"));
		fuli = new Texture(Gdx.files.internal("data/fullim.png"));
		lal = new Texture(Gdx.files.internal("data/lalm.png"));
		texheight = 144;
		kali.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		chirkut.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fuli.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		lal.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	/**
	 * Frees the six textures that the regions and sprites draw from, so nothing may be drawn
	 * afterwards.
	 */
	public void dispose() {
		kali.dispose();
		chirkut.dispose();
		fuli.dispose();
		lal.dispose();
		topCard.dispose();
		jokerTexture.dispose();
	}

	/**
	 * The stock pile is tested only when the touch is outside the pyramid box; the joker is tested
	 * on every touch.
	 */
	public void handleTouch(float px, float py) {
		System.out.println("texture manager.....handletouch....");
		if (px > minx && px < maxx + width && py > miny
				&& py < maxy + height) {
			int card = findCardAt(px, py);
			// findCardAt returns -1 when no pyramid card is under the touch. A card already selected is
			// not taken again before it moves.
			if (card != -1 && status[card] != Engine.SELECTEDTOMOVE
					&& (pos[card] - 1 == top || pos[card] + 1 == top
							|| (pos[card] == 1 && top == 13)
							|| pos[card] == 13 && top == 1 || jokerStatus == Engine.TOP)) {
				// the card may only move if no later card overlaps its lower part
				float sourcex = sprites[card].getX();
				float sourcey = sprites[card].getY();
				float maxSX = sourcex + width;
				float maxy = sourcey + height;
				float destx, desty, maxDX;
				boolean go = false;
				// A later card covers this one when its left or right edge lies strictly inside
				// this card's horizontal span and its top edge lies strictly inside its vertical
				// span. Only the break leaves go true.
				for (int i = card + 1; i <= OpenedCards; i++) {
					destx = sprites[i].getX();
					maxDX = destx + width;
					desty = sprites[i].getY();
					if ((destx > sourcex && destx < maxSX)
							|| (maxDX > sourcex && maxDX < maxSX))
					{
						if (desty+height > sourcey  && desty+height < maxy)
						{
							go = true;
							System.out.println("go true");
							break;
						} else
							go = false;
					} else
						go = false;
				}
				if (!go) {
					drawJoker = false;
					sendMessage();
					System.out.println("go false");
					status[card] = Engine.SELECTEDTOMOVE;
					Score += 25;
				}
			}
		} else if (py > sy && py < sy + height)
			if (px > sx && px < sx + width) {
				Music_Manager.play_Tap();
				
				// Example: with current at 51, card 51 is dealt, current becomes 52, and finished
				// is set on the same tap.
				if (current < 52) {
					System.out.println("texture manager....lefttoright.....if.... "+current);
					sendMessage();
					drawJoker = false;
					status[current] = Engine.MOVINGLEFTTORIGHT;
					current++;
				} else {
					finished = true;
				}
				if (current == 52) {
					System.out.println("current... "+current);
					finished = true;				
				}
			}
		if (px >= joker.getX() && px <= joker.getX() + width) {
			if (py >= joker.getY() && py <= joker.getY() + height) {
				Music_Manager.play_Tap();
				if (!jokerUsed){
					sendMessage();
					jokerStatus = Engine.JOKERMOVING;
				}
			}
		}
	}

	void sendMessage() {
		Message message = new Message();
		message.what = 10;
		MainActivit.gameHandler.sendMessage(message);
	}

	/**
	 * Every pyramid index is scanned and the last hit is kept, so where cards overlap the higher
	 * index wins. The tap sound plays for each hit, and -1 means no card was hit.
	 */
	private int findCardAt(float px, float py) {
		System.out.println("texture manager....findCardAt");
		int temp = -1;
		for (int i = 0; i < OpenedCards; i++) {
			if (px >= sprites[i].getX()
					&& px <= sprites[i].getX() + width) {
				if (py >= sprites[i].getY()
						&& py <= sprites[i].getY() + height)
				{
					temp = i;					
					Music_Manager.play_Tap();
				}
			}
		}
		return temp;

	}

	/**
	 * Only the first card found in TOP is closed. A joker on top is retired and marked used, and
	 * the new entry is then pushed onto the history.
	 */
	public void changeTop(int index, boolean left) {
		System.out.println("texture,.....changetop");
		Preference.isCardDown = true;
		for (int i = 0; i < 52; i++) {
			if (status[i] == Engine.TOP) {
				status[i] = Engine.CLOSED;
				break;
			}
		}
		if (jokerStatus == Engine.TOP) {
			jokerStatus = Engine.CLOSED;
			jokerUsed = true;
		}
		// index 100 stands for the joker
		if (index != 100) {
			status[index] = Engine.TOP;
			top = pos[index];
			Preference.setJ(index);
			sprites[index].setPosition(destx, sy);
			pushCardCounter++;
			leftToRight[pushCardCounter] = left;
			pushCardStack[pushCardCounter] = index;
			isTop[pushCardCounter] = true;
			isJoker[pushCardCounter] = false;
		} else {
			pushCardCounter++;
			leftToRight[pushCardCounter] = left;
			pushCardStack[pushCardCounter] = index;
			isTop[pushCardCounter] = true;
			isJoker[pushCardCounter] = true;
			jokerStatus = Engine.TOP;
		}
	}
	
	
	
	/**
	 * The game is won once no pyramid card is still TARGETCREATION or MOVINGDOWN; levelUp is then
	 * set.
	 */
	public boolean GameUp() {
		boolean won = true;
		System.out.println("vjhbjbjbkjhbkjnknkjkljkljkl");
		for (int i = 0; i < OpenedCards; i++) {
			if (status[i] == Engine.TARGETCREATION
					|| status[i] == Engine.MOVINGDOWN) {
				won = false;
				break;
			}
		}
		if (won) {
			levelUp = true;
		}
		return won;
	}

	/**
	 * Returns false until the stock is exhausted. After that, the game is over unless some
	 * remaining pyramid card matches the top rank, or the joker is on top, and the card is
	 * uncovered.
	 */
	public boolean GameOver() {
		boolean gameOver = true;
		if (finished) {
			for (int i = 0; i < OpenedCards; i++) {
				if (status[i] == Engine.TARGETCREATION
						|| status[i] == Engine.SELECTEDTOMOVE
						|| status[i] == Engine.MOVINGDOWN) {
					if (pos[i] - 1 == top || pos[i] + 1 == top
							|| (pos[i] == 1 && top == 13)
							|| pos[i] == 13 && top == 1 || jokerStatus == Engine.TOP) {
						boolean move = findifOpen(i);
						if (move) {
							gameOver = false;
							break;
						} else
							gameOver = true;
					}
				}
			}
			// The result is also kept in the gameOver field.
			this.gameOver = gameOver;
			return (this.gameOver);
		}
		return false;
	}
	
	/**
	 * Unlike the check in handleTouch, only later cards still in TARGETCREATION and below
	 * OpenedCards are counted, and true means the card is uncovered.
	 */
	private boolean findifOpen(int card) {
		System.out.println("texturemanager....findifopen....");
		float sourcex = sprites[card].getX();
		float sourcey = sprites[card].getY();
		float maxSX = sourcex + width;
		float maxy = sourcey + height;
		float destx, desty, maxDX, maxdy;
		boolean move = true;
		for (int i = card + 1; i < OpenedCards; i++) {
			if (status[i] == Engine.TARGETCREATION) {
				destx = sprites[i].getX();
				maxDX = destx + width;
				desty = sprites[i].getY();
				maxdy = desty + height;
				if ((destx > sourcex && destx < maxSX)
						|| (maxDX > sourcex && maxDX < maxSX)) {
					if (maxdy > sourcey && maxdy < maxy) {
						move = false;
						break;
					}
				}

			}
		}
		return move;
	}

}
