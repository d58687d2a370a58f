package com.welritia.pyramidthecardpuzzlegame;

import android.os.SystemClock;

/**
 * The level's clock. total is the level's time in seconds; calculate() sets rem, the seconds
 * left, over once none are left, and the digits m1 m2 : s1 s2 of rem as minutes and seconds.
 * Time between pause() and resume() does not count.
 */
public class TimeManager {
	int total, rem;
	boolean over = false;
	int m1, m2, s1, s2;
	private long start = SystemClock.uptimeMillis(), pausedAt = -1;

	public void calculate() {
		long now = pausedAt >= 0 ? pausedAt : SystemClock.uptimeMillis();
		rem = Math.max(0, total - (int) ((now - start) / 1000));
		over = rem == 0;
		m1 = rem / 600;
		m2 = rem / 60 % 10;
		s1 = rem % 60 / 10;
		s2 = rem % 10;
	}

	public void pause() {
		if (pausedAt < 0)
			pausedAt = SystemClock.uptimeMillis();
	}

	public void resume() {
		if (pausedAt >= 0) {
			start += SystemClock.uptimeMillis() - pausedAt;
			pausedAt = -1;
		}
	}
}
