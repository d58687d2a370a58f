/*
 * Static state shared across classes: screen size, draw-mode flags and their mode codes, and
 * game-over and level-up flags.
 */
package com.welritia.pyramidthecardpuzzlegame;

public class C 
{
	public static float width;
	public static float height;
	public static boolean ONEDRAW = false;
	public static boolean THREEDRAW = false;
	
	public static int MODE_ONEDRAW = 1;
	public static int MODE_THREEDRAW = 3;
	
	public static boolean isGameOver = false;
	public static boolean isLevelUp = false;
}
