/*
 * Keeps the game's saved settings and progress in one private SharedPreferences file and offers
 * them through static getters and setters, next to static in-memory fields that the game shares
 * between screens. As an Application subclass, onCreate opens the file and its editor and bumps a
 * launch counter. The static accessors dereference those fields, so they only work after that has
 * run. Each setter writes one key and commits at once. Score and level use separate keys per game
 * mode, picked from the in-memory gamemode that only setGameMode changes, while getGameMode reads
 * the stored value instead.
 */
package com.welritia.pyramidthecardpuzzlegame;

import android.app.Application;
import android.content.SharedPreferences;

public class Preference extends Application {
	
	public static String timeString;
	public static int move;
	public static String displaydpi;
	/**
	 * Set once in onCreate and shared by every static accessor; it stays null until the
	 * Application has been created.
	 */
	static SharedPreferences preferences;
	/**
	 * One editor is reused for every write, and each setter commits right after its put.
	 */
	static SharedPreferences.Editor prefEditor;
	static int counter;
	
	static int gamemode = 0;
	static int cardStyle = 1;
	static int background = 3;
    
	static Boolean FULL = false;
	public static long tempScore = 0;
	public static int remainingtime = 0;

	/**
	 * The game view clears this while a card animates down, and touches reach the card logic only
	 * while it is true.
	 */
	public static boolean isCardDown = true;
	Music_Manager mmanager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		timeString = "";
		
		preferences = getSharedPreferences("myGamePreferences",MODE_PRIVATE);
		prefEditor = preferences.edit();
		// Launch count: a missing key reads as 1 and is incremented before saving, so the first
		// launch stores 2 and the next stores 3.
		counter = preferences.getInt("Counter", 1);
		counter += 1;
		prefEditor.putInt("Counter", counter);
		// commit writes synchronously, so the new count is on disk before the music manager is
		// created.
		prefEditor.commit();
		mmanager = new Music_Manager(this);
	}

	/**
	 * Stores score and level under the Aceas keys in one-draw mode or the Pyramid keys in
	 * three-draw mode; for any other gamemode nothing is put, though commit still runs.
	 */
	public static void putScore(long score,int level) {
		
		if(gamemode == C.MODE_ONEDRAW) {
			prefEditor.putInt("AceasLevel", level);
			prefEditor.putLong("AceasScore", score);
		} else if(gamemode == C.MODE_THREEDRAW){
			prefEditor.putInt("PyramidLevel", level);
			prefEditor.putLong("PyramidScore", score);
		}
		prefEditor.commit();
	}
	
	/**
	 * Reads back the key putScore wrote for the current in-memory gamemode; any other mode, or
	 * nothing stored yet, yields 0.
	 */
	public static long getScore() {
		
		long score = 0;
		
		if(gamemode == C.MODE_ONEDRAW)
			score = preferences.getLong("AceasScore", 0);
		else if(gamemode == C.MODE_THREEDRAW)
			score = preferences.getLong("PyramidScore", 0);
		
		return score;
	}
	
	/**
	 * Uses the same key choice as getScore; an unknown mode prints a console message and returns
	 * 0.
	 */
	public static int getLevel(){
		
		int level = 0;
		
		if(gamemode == C.MODE_ONEDRAW)
			level = preferences.getInt("AceasLevel", 0);
		else if(gamemode == C.MODE_THREEDRAW)
			level = preferences.getInt("PyramidLevel", 0);
		else
			System.out.println("someproblem is there");
		return level;
	}
	
	/**
	 * Updates both the in-memory mode that selects the score and level keys and the stored copy.
	 */
	public static void setGameMode(int val) {
		gamemode = val;
		prefEditor.putInt("GameMode", val);
		prefEditor.commit();
	}
	public static int getGameMode() {
		// Reads only the stored mode, defaulting to 1, and leaves the in-memory gamemode
		// unchanged.
		return preferences.getInt("GameMode", 1);
	}
	public static void setFull() {
		prefEditor.putBoolean("FULL", true);
		prefEditor.commit();
	}	
	public static Boolean isFull(){
		
		Boolean check =false;;
		
		check = preferences.getBoolean("FULL", false);
		return check;
	
	}
					
	
	public static void putScreenVisit(int val)
	{
		prefEditor.putInt("GiveRate", val);
		prefEditor.commit();
	}
	
	public static void setNever(boolean value)
	{
		prefEditor.putBoolean("Never", value);
		prefEditor.commit();
		
	}
	
	public static boolean getNever()
	{
		
		return preferences.getBoolean("Never", false);
		
	}

	
	public static int getScreenVisit()
	{
		return preferences.getInt("GiveRate", 0);
	}
	public static void disableFull(){
		prefEditor.putBoolean("FULL", false);
		prefEditor.commit();
	}
	
	public static void putStatusArray(String statusArray)
	{
		prefEditor.putString("Status", statusArray);
		prefEditor.commit();
	}
	
	public static String getStatusArray()
	{
		// Returns the string "0" when nothing has been saved.
		return preferences.getString("Status", "0");
		
	}
	
	public static void setStatusStored(boolean isStatus)
	{
		prefEditor.putBoolean("isStatus", isStatus);
		prefEditor.commit();
		
	}
	
	public static boolean getStatusStored()
	{
		return preferences.getBoolean("isStatus", false);
		
	}
	public static void setJokerUsed(boolean isJokerUsed)
	{
		prefEditor.putBoolean("isJokerUsed", isJokerUsed);
		prefEditor.commit();
		
	}
	
	public static boolean getJokerUsed()
	{
		return preferences.getBoolean("isJokerUsed", false);
		
	}
	
	public static void setJokerStatus(int status){
		
		prefEditor.putInt("JokerStatus", status);
		prefEditor.commit();
	
	}
	
	public static int getJokerStatus(){
	
		// A missing key yields -10.
		return preferences.getInt("JokerStatus",-10);
	}
	public static void setPushCardCounter(int val)
	{
		prefEditor.putInt("PushCardCounter", val);
		prefEditor.commit();
		
	}
	
	public static int getPushCardCounter()
	{
		return preferences.getInt("PushCardCounter", 0);
	}
	public static void setFinish(boolean val){
		
		prefEditor.putBoolean("isFinish", val);
		prefEditor.commit();
	}
	public static boolean getFinish(){
		return preferences.getBoolean("isFinish", false);
	}
	
	public static void putConTime(int val)
	{
		prefEditor.putInt("ConTime", val);
		prefEditor.commit();
	
	}
	
	public static int getConTime()
	{
		
		return preferences.getInt("ConTime", 0);
	}
	
	public static void setTop(int val)
	{
		prefEditor.putInt("Top", val);
		prefEditor.commit();
		
	}
	
	public static int getTop()
	{
			
		// Returns -11 when no value is saved, the same default that getCurrent uses.
		return preferences.getInt("Top", -11);
	}
	
	public static void setCurrent(int val)
	{
		prefEditor.putInt("Current", val);
		prefEditor.commit();
	}
	
	public static int getCurrent()
	{
		
		return preferences.getInt("Current", -11);
	}
	
	public static void setPatternCode(int val)
	{
		prefEditor.putInt("Pattern", val);
		prefEditor.commit();
		
	}
	public static int getPatternCode()
	{
		return preferences.getInt("Pattern", 0);
	}
	public static void putPosArray(String posArray)
	{
		prefEditor.putString("Position", posArray);
		prefEditor.commit();
		
	}
	public static void putTempSprite(String tempString)
	{
		prefEditor.putString("Sprite", tempString);
		prefEditor.commit();
		
	}
	public static String getPosArray()
	{
		
		return preferences.getString("Position", "0");
		
		
		
	}
	public static String getTempSprite()
	{
	
		return preferences.getString("Sprite", "");
		
	}

	public static void setJ(int j)
	{
		prefEditor.putInt("j", j);
		prefEditor.commit();
	}
	
	public static int getj(){
		
		return preferences.getInt("j", 0);
				
	}
	/**
	 * Only clears the saved-state flag; every other saved key keeps its value.
	 */
	public static void resetGame()
	{
		setStatusStored(false);
		
	}
	public static void setConti(boolean cont)
	{
		prefEditor.putBoolean("isCont", cont);
		prefEditor.commit();
		
	}

	public static boolean getConti()
	{
		return preferences.getBoolean("isCont", false);

	}
	public static void setMute(boolean value)
	{
		prefEditor.putBoolean("MUTE", value);
		prefEditor.commit();
		
		
	}
	public static boolean getMute()
	{
		return preferences.getBoolean("MUTE", false);
	}
	
	public static void putadopnecount(int adcnt) {
		prefEditor.putInt("ADCOUNT", adcnt);
		prefEditor.commit();
	
	}
	
	public static long getadopencount() {
		
		// The value is stored as an int and widened to long on return.
		return  preferences.getInt("ADCOUNT", 0);
	}
	
	public static void putad(int adcount)
	{
		prefEditor.putInt("ad", adcount);
		prefEditor.commit();
		
	}
	
	public static int getad()
	{
		return preferences.getInt("ad", 0);
		
	}
	
	}
