/*
 * Stand-in for the ad service's banner size. The banner stand-in draws nothing, so it holds no size.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
