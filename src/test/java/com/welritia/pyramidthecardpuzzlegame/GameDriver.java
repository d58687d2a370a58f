package com.welritia.pyramidthecardpuzzlegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.inapp.util.IabHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts the app's screens from the intents that the app itself sends, and drives libGDX's
 * AndroidGraphics as its GL thread would. Robolectric has no GPU: a GL10 that answers default
 * values stands in for it.
 */
final class GameDriver {
	static final int W = 1280, H = 720;
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == String.class)
					return "";
				return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
			});

	/** Clears the statics that outlive one test's application. */
	static void reset() {
		Engine.isFreshStart = false;
		Music_Manager.Mute = false;
		Preference.isCardDown = true;
		Preference.tempScore = 0;
		Preference.gamemode = 0;
		IabHelper.setOwned(Home.SKU_MAGICSOLITAIRE, false);
	}

	static void assumeLibGdx() {
		Assume.assumeTrue("libGDX 0.9.9 has no native library for Linux on Arm: MainActivit and libGDX objects cannot load there",
				"amd64".equals(System.getProperty("os.arch")));
	}

	static Intent launcher() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds and shows the activity that the intent names; a game also gets its surface. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		if (intent.getComponent().getClassName().equals(MainActivit.class.getName()))
			assumeLibGdx();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		if (controller.get() instanceof MainActivit) {
			Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
			setupGL.setAccessible(true);
			setupGL.invoke(graphics(controller.get()), GL);
			graphics(controller.get()).onSurfaceChanged(GL, W, H);
		}
		idle();
		return controller;
	}

	static Home home() throws Exception {
		return (Home) start(launcher()).get();
	}

	/** Home's new game, then the game screen it starts, dealt. */
	static ActivityController<MainActivit> newGame() throws Exception {
		home().findViewById(R.id.ibNewGame).performClick();
		ActivityController<MainActivit> game = start(nextStarted());
		frames(game.get(), 60);
		return game;
	}

	static AndroidGraphics graphics(Activity game) {
		return (AndroidGraphics) ((MainActivit) game).getGraphics();
	}

	static Pyramid pyramid(MainActivit game) {
		return (Pyramid) game.getApplicationListener();
	}

	static void frames(MainActivit game, int count) {
		for (int i = 0; i < count; i++) {
			graphics(game).onDrawFrame(GL);
			idle();
		}
	}

	static ShadowSoundPool sounds() throws Exception {
		Field pool = Music_Manager.class.getDeclaredField("spool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at world coordinates (y up), as the screen sends it; the game reads it on the next frame. */
	static void press(MainActivit game, float x, float y) {
		View view = graphics(game).getView();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, H - y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, H - y, 0));
	}

	/** A tap, then frames enough for a move. */
	static void tap(MainActivit game, float x, float y) {
		press(game, x, y);
		frames(game, 40);
	}

	static void pressCard(MainActivit game, int i) {
		PyramidTextureManager tm = pyramid(game).TextureManager;
		press(game, tm.sprites[i].getX() + tm.width / 2, tm.sprites[i].getY() + tm.height * 0.8f);
	}

	static void tapCard(MainActivit game, int i) {
		pressCard(game, i);
		frames(game, 40);
	}

	static void tapStock(MainActivit game) {
		PyramidTextureManager tm = pyramid(game).TextureManager;
		tap(game, tm.sx + tm.width / 2, tm.sy + tm.height / 2);
	}

	static String text(Object screen, int id) {
		View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((android.app.Dialog) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Runs a lifecycle step that waits for the GL thread, with a thread drawing frames for it. */
	static void withGlThread(Activity game, Runnable step) throws Exception {
		Field pause = AndroidGraphics.class.getDeclaredField("pause");
		Field destroy = AndroidGraphics.class.getDeclaredField("destroy");
		pause.setAccessible(true);
		destroy.setAccessible(true);
		AndroidGraphics graphics = graphics(game);
		Thread gl = new Thread(() -> {
			try {
				while (true) {
					if (pause.getBoolean(graphics) || destroy.getBoolean(graphics))
						graphics.onDrawFrame(GL);
					Thread.sleep(1);
				}
			} catch (Exception stopped) {
			}
		});
		gl.setDaemon(true);
		gl.start();
		try {
			step.run();
		} finally {
			gl.interrupt();
		}
	}
}
