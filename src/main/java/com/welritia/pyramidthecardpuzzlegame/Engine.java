package com.welritia.pyramidthecardpuzzlegame;

/**
 * Card.status holds one of these codes, so each value must stay distinct; the numbers do not
 * follow the order of the states.
 */
public class Engine 
{
	public static long gameoverScore = 0;
	static int NIL = -1;//out of screen
	static int OPENED = 1;//viewable state. cards are movable.
	static int CLOSED = 2;//hide state. cards are not movable.
	static int TEMPCLOSED = 8;//this is for answer cards, once mouse is pressed and then released is at same position;
	static int TARGETCREATION = 3;//target creation card.
	static int MOVINGUP = 4;//the card is moving up.
	static int MOVINGDOWN = 5;//the card is moving down.
	static int OPENING = 6;//the card is opening.
	static int TOP = 7;//the card is on top.
	static int TOP2 = 13;//the card is on top of the card on top.
	static int MOVINGLEFTTORIGHT = 9;//the card is moving from left side to right side.
	static int MOVINGRIGHTOFRIGHT = 12;//the card is 2nd to right side.
	static int PATTERNCODE = 10;//all odd and middle cards has code = 0
	static int SELECTEDTOMOVE = 14;//select pressed down but not yet drop the card.
	static int SELECTED = 99;//the card is get selected and ready.
	static int ANSWER = 11;//this is the correct answer.
	static int ALLOCATED = 15;//card is not empty.
	static int JOKER = 88;//joker status
	static int JOKERMOVING = 89;//joker moving status
	
	static boolean isFreshStart = false;
	
	/**
	 * These are final, so they can serve as switch case labels; the status codes above are not
	 * final and cannot.
	 */
	public static final int UPDATESCORE = 100;
	public static final int UPDATETIME = 200;
	public static final int LEVELUP = 250;
	public static final int GAMEOVER = 300;
	public static final int EXIT_GAME = 50;
}
