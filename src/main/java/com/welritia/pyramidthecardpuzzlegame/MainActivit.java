/*
 * Hosts the libGDX Pyramid game view inside an Android layout, with score, level and time labels,
 * undo and home buttons, banner and interstitial ads, and quit, level-up and game-over dialogs on
 * top. Messages that reach the static gameHandler update the labels, switch undo on or off, and
 * open the level-up or game-over dialog. Leaving through a menu or quit button first saves the
 * game state into Preference through setGameDataToPref. Retry and next instead set
 * Engine.isFreshStart and restart this same activity, so the new onCreate resets the saved game. A
 * wake lock keeps the screen on from create or resume until pause.
 */
package com.welritia.pyramidthecardpuzzlegame;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import facebook.FacebookManager;

import java.util.Random;

public class MainActivit extends AndroidApplication implements IGame,OnClickListener {
	private FrameLayout baseLayout;
	Animation translate;

	/**
	 * Score copies Preference.tempScore on each score update while play goes on, and levelupScore
	 * copies Score at the same moment.
	 */
	long levelupScore,Score,gemeoverScore;
	private View gameView;
	private FrameLayout splash;
	/**
	 * Static so other classes can post to it without a reference to this activity; each
	 * initHandler call replaces it, so it points at the newest instance.
	 */
	public static Handler gameHandler;
	private Context context;
	private FrameLayout parentContainer;
	private Pyramid pyramidGameComp;
	private PowerManager pM;
	private WakeLock wL;
	TextView tvScore, tvLevel, tvTime;
	/**
	 * Set by the level-up and game-over messages; from then on score and time updates stop
	 * changing the labels, so the values behind the dialog stay fixed.
	 */
	boolean levelAdvanced = false;
	String time, levelText, ScoreText, TimeText;
	ImageButton home,undoo;
	int level, shownLevel;
	/**
	 * True until the first time update arrives; that update hides the splash overlay and clears
	 * this flag.
	 */
	boolean splashdraw = true;
	Typeface fontMain, fontDiloag;
	private FacebookManager fb_mngr;	
	Random random=new Random();
	/**
	 * Random pick, drawn again before each interstitial request.
	 */
	int no;
	boolean ad = true;
	private InterstitialAd interstitial;
	String MY_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	String FILENAME = "AndroidSSO_data";
	String APP_ID = "YOUR_FACEBOOK_APP_ID";
	String adId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static final String[] FB_PERMISSIONS = { "email","publish_stream", "read_friendlists" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pM = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard backlight on while held.
		wL = pM.newWakeLock(PowerManager.FULL_WAKE_LOCK, "whatever");
		// acquired in both onCreate and onResume, released in onPause and onDestroy
		wL.setReferenceCounted(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_screen);
		Preference.setConti(true);
		System.out.println("fresh start is........................."+Engine.isFreshStart);
		// Retry and next set this flag before restarting the activity, so the saved game is wiped
		// only for a new round and not when continuing.
		if(Engine.isFreshStart){
			Engine.isFreshStart = false;
			Preference.resetGame();
		}
		fb_mngr = new FacebookManager(APP_ID, this.getBaseContext(), this);
		wL.acquire();

		findViewsbyIds();
		translate = AnimationUtils.loadAnimation(MainActivit.this, R.anim.fallingup);
		initScreen();
		// Added as the last child, so the FrameLayout draws the game view above the children
		// already in the layout.
		parentContainer.addView(getGameScreen(), parentContainer.getChildCount());

		Score = 0;

		home.setOnClickListener(this);
		undoo.setOnClickListener(this);
		
		// Lets the activity dismiss a keyguard that has no security when its window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		no= random.nextInt(3);
		System.out.println("no random:");
		
		// The bottom banner is added only when Preference does not report the full version.
		if (Preference.isFull()!=true) {
			initAdMob(baseLayout);
		}
		
		// Clears the round-end flags so a restarted activity does not start out in a level-up or
		// game-over state.
		C.isGameOver=false;
		C.isLevelUp=false;
	}
	
	// Interstitial ad, shown as soon as it has loaded
		void  initAdMobFullScreen(){
			// Each call builds and loads a new interstitial; the listener shows it as soon as
			// loading finishes instead of holding it for later.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(adId);

			AdRequest adRequest=new AdRequest.Builder().build();
			// Load the interstitial ad.
			interstitial.loadAd(adRequest);
			// Set the AdListener.
			interstitial.setAdListener(new ToastAdListener(this){
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
										
					if (interstitial.isLoaded()) {
						interstitial.show();
						System.out.println("ad loaded....");
					}
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
				
			});
		}
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the screen lock before pausing the game loop; onResume takes it again and
		// resumes the game.
		wL.release();
		pyramidGameComp.gamePause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wL.acquire();
		pyramidGameComp.gameResume();
	}

	/**
	 * Back does not finish the activity: it opens the quit dialog and pauses the game, and only
	 * the dialog's No button resumes play.
	 */
	public void onBackPressed() {
		showQuitDialog();
		ExitFunction();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		wL.release();
	}
	
	/**
	 * Writes the live game state to Preference so a later session can restore it, then clears the
	 * stored flag if the round has already ended.
	 */
	void setGameDataToPref(){
		StringBuilder str=new StringBuilder();
		// Arrays are saved as comma-joined text with a trailing comma, e.g. {3,0,7} becomes
		// "3,0,7,"; the pos and tempSprite arrays below use the same format.
		for (int i = 0; i <pyramidGameComp.TextureManager.status.length; i++) {
			str.append(pyramidGameComp.TextureManager.status[i]).append(",");
		}
		System.out.println("destroyed status is.."+str.toString());
		Preference.putStatusArray(str.toString());
		Preference.setStatusStored(true);
		
		Preference.setJokerUsed(pyramidGameComp.TextureManager.jokerUsed);
		Preference.setJokerStatus(pyramidGameComp.TextureManager.jokerStatus);
		System.out.println("set joker status is.."+pyramidGameComp.TextureManager.jokerStatus);
		Preference.setPushCardCounter(pyramidGameComp.TextureManager.pushCardCounter);
		Preference.setFinish(pyramidGameComp.TextureManager.finished);
		
		Preference.putConTime(pyramidGameComp.tManager.rem);
		Preference.setCurrent(pyramidGameComp.TextureManager.current);
		System.out.println("set top is..."+pyramidGameComp.TextureManager.top);
		Preference.setTop(pyramidGameComp.TextureManager.top);
		
		
		StringBuilder str1=new StringBuilder();
		for (int i = 0; i < pyramidGameComp.TextureManager.pos.length; i++) {
			str1.append(pyramidGameComp.TextureManager.pos[i]).append(",");
		}
		StringBuilder str2=new StringBuilder();
		for (int i = 0; i < pyramidGameComp.TextureManager.tempSprite.length; i++) {
			str2.append(pyramidGameComp.TextureManager.tempSprite[i]).append(",");
		}
		Preference.putTempSprite(str2.toString());
		System.out.println("put temp is.."+str2);
		System.out.println("destroyes pos is...."+str1.toString());
		Preference.putPosArray(str1.toString());
		
		System.out.println("remaining sec is..."+pyramidGameComp.tManager.rem);
		
		// A round that has ended by level-up, game over or timeout is marked as not stored, so it
		// will not be offered for restore.
		if(pyramidGameComp.TextureManager.levelUp || pyramidGameComp.TextureManager.gameOver || pyramidGameComp.tManager.over)
			Preference.setStatusStored(false);
	}

	private void findViewsbyIds() {
		home = findViewById(R.id.ibhomePlay);
		undoo = findViewById(R.id.ibUndoPlay);
		tvScore = findViewById(R.id.tvScorePlay);
		tvLevel = findViewById(R.id.tvLevelPlay);
		tvTime = findViewById(R.id.tvTimePlay);
		fontMain = Typeface.createFromAsset(getAssets(), "Signika-Bold.ttf");
		fontDiloag = Typeface.createFromAsset(getAssets(), "Diavlo_BLACK_II.otf");
		tvScore.setTypeface(fontMain);
		tvLevel.setTypeface(fontMain);
		tvTime.setTypeface(fontMain);
		baseLayout=findViewById(R.id.baselayout);
		parentContainer = findViewById(R.id.parentLayout);
		splash=findViewById(R.id.splashscreen);
		// The stored level counts from zero, so a stored 0 shows as "Level: 1".
		tvLevel.setText("Level: " + (Preference.getLevel() + 1));
	}

	/**
	 * initGameComponent must run before initGame, because initializeForView needs pyramidGameComp
	 * to be set.
	 */
	private void initScreen() {
		context = this;
		initHandler();
		initGameComponent();
		initGame();
	}

	private void initGame() {

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Keeps the libGDX backend on OpenGL ES 1.x rather than ES 2.0.
		cfg.useGL20 = false;

		// initializeForView returns the Android view that runs Pyramid's render loop; onCreate
		// then places it in parentContainer.
		gameView = initializeForView(pyramidGameComp, cfg);
	}

	private void initGameComponent() {
		pyramidGameComp = new Pyramid();
		pyramidGameComp.setIGame(this);
	}

	private View getGameScreen() {
		return gameView;
	}

	public Handler getHandler() {
		return gameHandler;
	}

	public void initHandler() {
		gameHandler = new Handler(new Callback() {

			// message codes: 50 exit, 100 score, 200 time, 250 level up, 300 game over, 10/11 undo on/off
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				case Engine.EXIT_GAME: {
					Toast.makeText(context, "Game Exit", Toast.LENGTH_SHORT).show();
					pyramidGameComp.StopGame();

				}
					break;

			
				case Engine.UPDATESCORE: {
					
					// Once a level is won or lost the label stops tracking tempScore.
					if(!levelAdvanced)
						Score = Preference.tempScore;
					tvScore.setText("Score: " + Score);
					levelupScore = Score;
				}
					break;
					
				case Engine.UPDATETIME: {
					time = Preference.timeString;
					// Removes the prefix so the label holds only the clock, e.g. "Time: 2:15"
					// becomes "2:15", the form that levelUp later parses.
					time = time.replace("Time: ", "");
					
					if(!levelAdvanced)
						tvTime.setText(time);
					
					if(splashdraw){
						splashdraw=false;
						splash.setVisibility(View.GONE);
					}
				}
					break;

				case Engine.LEVELUP: {
					levelAdvanced = true;
					levelUp();
				}
					break;
					
				case Engine.GAMEOVER: {
					levelAdvanced = true;
					initGameOver();
				}
					break;

				default:
					break;
				}

				// Undo codes are checked after the switch because the switch sends them to the
				// default branch, which does nothing.
				if(msg.what==11){
					undoo.setEnabled(false);
					undoo.setBackgroundResource(R.drawable.undo_2);
				}
				
				
				if(msg.what==10){
					undoo.setEnabled(true);
					undoo.setBackgroundResource(R.drawable.selector_undo);
				}
				
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
			
			private void initGameOver() {
				// Home is disabled so the quit dialog cannot open over the game-over dialog; retry
				// turns it back on.
				home.setEnabled(false);
				final Dialog dialoagover = new Dialog(MainActivit.this, R.style.Theme_Transparent);
				dialoagover.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialoagover.setContentView(R.layout.game_over);
				dialoagover.setCancelable(false);

				ImageButton retryOver = dialoagover.findViewById(R.id.ibRetryGameOver);
				ImageButton menuOver = dialoagover.findViewById(R.id.ibMenuGameOver);
				ImageButton facebook = dialoagover.findViewById(R.id.face_book_over);
				
				TextView scoreOver = dialoagover.findViewById(R.id.tvScoreGameOver);
				TextView lev = dialoagover.findViewById(R.id.tvlevel);
				lev.setTypeface(fontDiloag);
				shownLevel = Preference.getLevel()+1;
				lev.setText("Level:" + shownLevel);
				scoreOver.setTypeface(fontDiloag);
				Score = Preference.tempScore;
				scoreOver.setText("Score: " + Score);

				facebook.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						Music_Manager.play_Button();
						System.out.println("facebook clicked");
						String message = "Enjoying wonderful cards and miscellaneous animation of Pyramid Game at level "+shownLevel+" with score "+Score+".";
						String Url = "https://play.google.com/store/apps/details?id=com.welritia.pyramidthecardpuzzlegame";
						String UrlTitle = "Magic Pyramid";
						String ImageUrl = "http://assets.pyramid-game.example/appsicon/pyramidthecardpuzzlegame.png";
						fb_mngr.FBPost(message,Url,UrlTitle,ImageUrl);

					}
				});
				retryOver.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Music_Manager.play_Button();
						System.out.println("next retry...");
						// Restarts this activity with its own intent; because isFreshStart is set,
						// the new onCreate resets the saved game.
						Engine.isFreshStart = true;
						home.setEnabled(true);
						ad = false;
						Intent intent = getIntent();
						System.gc();
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						finish();
						dialoagover.dismiss();
					}

				});
				menuOver.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Music_Manager.play_Button();
						System.out.println("level.... "+Preference.getLevel());
						// Losing on the first level turns off the continue option.
						if(Preference.getLevel()==0)
							Preference.setConti(false);
						// setGameDataToPref may clear this flag again if the round is marked
						// finished.
						Preference.setStatusStored(true);
						setGameDataToPref();
						Intent ii = new Intent(MainActivit.this, Home.class);
						ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(ii);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						System.gc();
						finish();
						dialoagover.dismiss();
					}
				});
				dialoagover.show();
				// An interstitial is requested only when Preference does not report the full
				// version.
				no= random.nextInt(4);
				System.out.println("no is.."+no);
				if (Preference.isFull()!=true && no!=4) {
					System.out.println("iniadd load..");
					initAdMobFullScreen();
				}
			}

			private void levelUp() {
				// Expects the time label to read minutes and seconds split by a colon; e.g. "2:15"
				// gives min 2 and sec 15, so the bonus is 2*300 + 15*5 = 675. Text without a colon
				// or with non-digits throws.
				String str_time = tvTime.getText().toString();
				String[] time_con = str_time.split(":");
				int min = Integer.parseInt(time_con[0]);
				int sec = Integer.parseInt(time_con[1]);
				int bonus = min * 300 + sec * 5;
				shownLevel = Preference.getLevel()+1;
				final Dialog dialoaglevel = new Dialog(MainActivit.this, R.style.Theme_Transparent);
				dialoaglevel.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialoaglevel.setContentView(R.layout.next_level);
				dialoaglevel.setCancelable(false);
				ImageButton facebookL = dialoaglevel.findViewById(R.id.ibFacebookNextLevel);
				ImageButton menuL = dialoaglevel.findViewById(R.id.ibMenuNextLevel);
				ImageButton nextL = dialoaglevel.findViewById(R.id.ibNextLevelNextLevel);
				TextView scoreL = dialoaglevel.findViewById(R.id.tvScoreNextLevel);
				TextView di_level = dialoaglevel.findViewById(R.id.tvScore_level);
				TextView di_bonus = dialoaglevel.findViewById(R.id.tvbonus);
				di_level.setTypeface(fontDiloag);
				di_bonus.setTypeface(fontDiloag);
				di_bonus.setText("Bonus:" + bonus);
				di_level.setText("Level:" + shownLevel);
				
				scoreL.setTypeface(fontDiloag);
				Score = Preference.tempScore;
				final long total_score=bonus+Score;
				// The total saved is the time bonus plus tempScore, stored under the next level
				// number.
				Preference.putScore(total_score,Preference.getLevel()+1);
				scoreL.setText("Score: " + total_score);
				facebookL.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						Music_Manager.play_Button();
						System.out.println("facebook clicked");
						String message = "Enjoying wonderful cards and miscellaneous animation of Pyramid Game at level "+shownLevel+" with score "+total_score+".";
						String Url = "https://play.google.com/store/apps/details?id=com.welritia.pyramidthecardpuzzlegame";
						String UrlTitle = "Pyramid";
						String ImageUrl = "http://assets.pyramid-game.example/appsicon/pyramidthecardpuzzlegame.png";
						fb_mngr.FBPost(message,Url,UrlTitle,ImageUrl);

					}
				});
				
				menuL.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Music_Manager.play_Button();
						
						Preference.setStatusStored(true);
						setGameDataToPref();
						
						Intent ii = new Intent(MainActivit.this, Home.class);
						ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(ii);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						System.gc();
						finish();
						dialoaglevel.dismiss();
					}
				});

				nextL.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Music_Manager.play_Button();
						System.out.println("next called..");
						Engine.isFreshStart = true;
						ad = false;
						home.setEnabled(true);
						Intent intent = getIntent();
						System.gc();
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						finish();
						dialoaglevel.dismiss();
						
					}

				});
				dialoaglevel.show();
				Score = Preference.tempScore;
				// Clears the stored flag once the dialog is showing; the menu button sets it again
				// before saving.
				Preference.setStatusStored(false);
				no= random.nextInt(3);
				System.out.println("no is.."+no);
				if (Preference.isFull()!=true && no!=4) {
					initAdMobFullScreen();
				}
			}

		});
	}

	/**
	 * Home behaves like back and pauses the game behind the quit dialog; undo goes straight to the
	 * game component.
	 */
	public void onClick(View v) {
		if(v == home){
			showQuitDialog();
			ExitFunction();
		}
		else if(v == undoo){
			pyramidGameComp.doUndo();
		}
	}

	private void showQuitDialog() {
		final Dialog dialoag = new Dialog(MainActivit.this, R.style.Theme_Transparent);
		dialoag.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialoag.setContentView(R.layout.quit);
		dialoag.setCancelable(false);
		ImageButton yesQ = dialoag.findViewById(R.id.ibYesQuit);
		ImageButton noQ = dialoag.findViewById(R.id.ibNoQuit);

		yesQ.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Music_Manager.play_Button();
				// Quitting on the first level turns off the continue option before the state is
				// saved.
				if(Preference.getLevel()==0)
					Preference.setConti(false);
				Preference.setStatusStored(true);
				setGameDataToPref();
				// Finishes first and then starts Home with CLEAR_TOP, which brings an existing
				// Home to the front and removes the activities above it.
				System.gc();			
				finish();

				Intent ii = new Intent(MainActivit.this, Home.class);
				ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ii);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				dialoag.dismiss();
			}
		});

		noQ.setOnClickListener(new OnClickListener() {

			// No only resumes the game that home or back paused.
			public void onClick(View v) {
				Music_Manager.play_Button();
				gameresume();
				dialoag.dismiss();
			}
		});
		dialoag.show();
	}

	private void gameresume() {
		pyramidGameComp.gameResume();
	}

	private void ExitFunction() {
		gamepause();
	}

	private void gamepause() {
		pyramidGameComp.gamePause();
	}

	
	/**
	 * Builds a smart banner and pins it to the bottom centre of the given container; the ad unit
	 * ID comes from MY_AD_UNIT_ID.
	 */
	private void initAdMob(FrameLayout container) {
		// Create a banner ad. The ad size and ad unit ID must be set before
		// calling loadAd.
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(MY_AD_UNIT_ID);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(new ToastAdListener(this));

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		container.addView(mAdView, layoutParams);
		
		mAdView.loadAd(new AdRequest.Builder().build());
		System.out.println("admob is called");
	}
}
