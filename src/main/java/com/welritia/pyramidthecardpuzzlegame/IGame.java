package com.welritia.pyramidthecardpuzzlegame;

import android.os.Handler;

/**
 * Implemented by game classes that provide a Handler.
 */
public interface IGame 
{
	 /**
	  * Initializes the handler.
	  */
	 void initHandler();
	 
	/**
	 * The function returns the Handler object.
	 */
	Handler getHandler();
}
