/*
 * Plays three sound effects from one static SoundPool that the constructor fills. The static play
 * methods work only after an instance has been built, and one static Mute flag silences every
 * effect.
 */
package com.welritia.pyramidthecardpuzzlegame;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class Music_Manager {

	private static SoundPool spool;
	private static int [] soundID=new int[3];
	static int btn;
	static int tap;
	static int swap;
	Context mcontext;
	static Boolean Mute = false;
	
	Music_Manager(Context mcontext){

		// Up to three streams play at once; load returns the sample IDs kept in btn, tap and swap.
		spool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		btn=spool.load(mcontext, R.raw.button, 1);
		tap=spool.load(mcontext, R.raw.cardtap, 1);
		swap=spool.load(mcontext, R.raw.cardxwipe, 1);		

	}

	public static void play_Button(){
		if(!Mute){
			// Priority 1, no loop, normal playback rate.
			spool.play(btn, 100, 100, 1, 0, 1.0f);
		}
	}
	
	public static void play_Tap() {
		if(!Mute){
			spool.play(tap, 100, 100, 1, 0, 1.0f);
		}
	}	
	
	public static void play_swap() {
		if(!Mute){
			spool.play(swap, 100, 100, 1, 0, 1.0f);
		}
	}
	
	public static void Mute_Task() {
		Mute = true;
	}
	
	public static void sound_Task() {
		Mute = false;
	}
	
	public static void release(){
		System.out.println("Release called");
		spool.release();
	}
}
