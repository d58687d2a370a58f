/*
 * Runs the home menu: buttons start a new or continued game, or open help, settings or the rate
 * screen, and the settings dialog drives in-app billing for the ad-removal item. Preference holds
 * the persisted state read here (continue flag, mute, full version, visit and ad counters), and
 * Music_Manager.Mute mirrors the mute setting. Billing runs as a chain: opening settings creates
 * the helper, a successful setup queries inventory, and that listener sets ispurchased, which the
 * restore and remove-ad buttons read. A wake lock is held between onResume and onPause.
 */
package com.welritia.pyramidthecardpuzzlegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inapp.util.IabHelper;
import com.inapp.util.IabHelper.IabAsyncInProgressException;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;

import java.util.Random;

public class Home extends Activity implements OnClickListener {

	ImageButton ibHelp, ibNewGame, ibContinuGame, ibVolume, setting_btn,
			rate_btn;
	Typeface fontDiloag;

	private PowerManager pM;
	private WakeLock wL;

	//For Add
	private InterstitialAd interstitial;
	/**
	 * After onCreate, adcnt holds the persisted open count it just incremented, and no is a random
	 * pick in 0..3 that suppresses the interstitial when it is 2.
	 */
	int adcnt = 0, no;
	Random random = new Random();
	String adId="YOUR_INTERSTITIAL_AD_UNIT_ID";
	

	IabHelper mHelper;

	String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	/**
	 * Only the inventory listener sets this, so it stays false until settings has been opened and
	 * the query has succeeded.
	 */
	boolean ispurchased = false;
	
	// Debug tag, for logging
	static final String TAG = "InApp";

	/**
	 * Product id passed to the purchase flow and compared against both the purchase result and the
	 * inventory.
	 */
	static final String SKU_MAGICSOLITAIRE = "pyramidcardpuzzlegameremoveads";
	static final String SKU_MAGICPYRAMID = " pyramidcardpuzzlegameremoveads";

	// Request code used to launch purchase flow
	static final int RC_REQUEST = 10001;

	// Callback for when a purchase is finished
	
		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			// Runs after launchPurchaseFlow. A failure shows an alert whose OK button finishes the
			// activity, while a matching SKU records the full version and closes the home screen.
			public void onIabPurchaseFinished(IabResult result,
					Purchase purchase) {
				Log.d(TAG, "Purchase finished: " + result + ", purchase: "
						+ purchase);

				if (result.isFailure()) {
					complain("You have cancel this purchase!");

					return;
				}
				if (purchase.getSku().equals(SKU_MAGICSOLITAIRE)) {
					Log.d(TAG, "Purchase is notshowing add");

					Log.d(TAG, "Purchase successful.");
					Toast.makeText(getApplicationContext(),
							"purchase completed", Toast.LENGTH_SHORT).show();
	                
	                saveData();
					finish();

				}
			}
		};

		// Listener that's called when we finish querying the items and
		// subscriptions we own
		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			// Runs after a successful setup. A failed query leaves ispurchased at its previous
			// value and shows an alert that finishes the activity on OK.
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				Log.d(TAG, "Query inventory finished.");

				// Is it a failure?

				if (result.isFailure()) {
					complain("Failed to query inventory: " + result);
					return;
				}

				Log.d(TAG, "Query inventory was successful.");
				// Do we have the premium upgrade?
				if (inventory.hasPurchase(SKU_MAGICSOLITAIRE)) {
					Log.d(TAG, "We have gas. Consuming it.");

					ispurchased = true;
					return;

				} else {
					Preference.disableFull();
					ispurchased = false;
					Log.d(TAG, "Initial inventory query finished; enabling main UI.");
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pM = (PowerManager) getSystemService(POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard lit while held, which is while this menu is
		// in the foreground.
		wL = pM.newWakeLock(PowerManager.FULL_WAKE_LOCK, "whatever");
		// acquired on every resume and released on pause, so it must not count acquisitions
		wL.setReferenceCounted(false);

		setContentView(R.layout.home);
		// Each creation of the menu forces one-draw mode before anything else reads it.
		Preference.setGameMode(C.MODE_ONEDRAW);
		ibHelp = findViewById(R.id.ibHelp);
		ibNewGame = findViewById(R.id.ibNewGame);
		ibContinuGame = findViewById(R.id.ibContinue);
		setting_btn = findViewById(R.id.ibsetting);
		rate_btn = findViewById(R.id.ibrate);
		fontDiloag = Typeface.createFromAsset(getAssets(), "Diavlo_BLACK_II.otf");
		ibHelp.setOnClickListener(this);
		ibNewGame.setOnClickListener(this);
		ibContinuGame.setOnClickListener(this);
		setting_btn.setOnClickListener(this);
		rate_btn.setOnClickListener(this);
        System.out.println("status is..."+Preference.getStatusStored());
		// Drawn once per creation, so past the open threshold roughly one open in four (no == 2)
		// shows no interstitial.
		no = random.nextInt(4);
		System.out.println("no.. " + no);
		if (!Preference.isFull()) {
			System.out.println("open game coutn:" + adcnt);
			// The counter is persisted and incremented before the check. With a stored count of 5,
			// this open becomes 6 and is the first to load an ad, while a stored 4 becomes 5 and
			// does not. Full-version users never touch the counter.
			adcnt = (int) Preference.getadopencount();
			Preference.putadopnecount(++adcnt);
			System.out.println("adcount:" + adcnt);
			if (adcnt > 5) {
				if (no != 2) {
					initAdMob();
				}
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("On resume staruss mc ...."+Preference.getStatusStored());
		System.out.println("preference.getcontii..."
				+ Preference.getConti());
		System.out.println("preference.getleve..."
				+ Preference.getLevel());
			 // Continue is usable only when Preference reports a game to continue; otherwise the
			 // button is disabled and dimmed.
			 if(!Preference.getConti()) {
				 System.out.println("hello////......,,,,,.....,,,,,,");
				ibContinuGame.setEnabled(false);
				// This alpha is on a 0-255 scale, so 80 is roughly one third opaque.
				ibContinuGame.setAlpha(80);
				ibContinuGame
						.setBackgroundResource(R.drawable.count_2);
			} else {
				System.out.println("else hello");
				ibContinuGame.setEnabled(true);
				ibContinuGame.setAlpha(255);
				ibContinuGame
						.setBackgroundResource(R.drawable.selector_continue);
			}
			if (Preference.isFull()) {

			}
		// The live mute flag is refreshed from the stored setting on every resume, so a change
		// made in another screen takes effect on return.
		if (Preference.getMute()) {
			Music_Manager.Mute = true;
		} else {
			Music_Manager.Mute = false;
		}
		// Unless the user chose never, each resume counts a visit, and the ninth resets the
		// counter to 0 and opens the rate screen. The prompt therefore reappears every nine
		// visits.
		if(!Preference.getNever()){
			Preference.putScreenVisit(Preference.getScreenVisit()+1);
			if(Preference.getScreenVisit()==9){
				Preference.putScreenVisit(0);
				Intent intent = new Intent(Home.this,Rate.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			
		}
		// This is acquired on every resume; because it is not reference counted, the release in
		// onPause frees it.
		wL.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wL.release();
	}

	/**
	 * Builds an interstitial, starts loading it, and shows it from the load callback as soon as it
	 * arrives, so it appears over this menu without any user action.
	 */
	void initAdMob() {
		// Initialize the ad
		 interstitial = new InterstitialAd(Home.this);
		// Set the adUnitId
		interstitial.setAdUnitId(adId);

		// Create ad request
		AdRequest adRequestInt = new AdRequest.Builder().build();

		// Begin loading your interstitial
		interstitial.loadAd(adRequestInt);

		// Set the AdListener
		interstitial.setAdListener(new ToastAdListener(this) {
			// Display the interstitial when ready
			public void onAdLoaded() {
				// The overrides call through to ToastAdListener's handlers before doing their own
				// work.
				super.onAdLoaded();
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}

			public void onAdFailedToLoad(int errorcode) {
				super.onAdFailedToLoad(errorcode);

			}
		});

	}

	@Override
	protected void onDestroy() 
	{
		wL.release();
		super.onDestroy();
		System.out.println("on destroy....");
	}

	@Override
	public void onClick(View v) {
		// New game clears saved progress with resetGame and calls putScore(0, 0) before starting
		// MainActivit. Continue starts the same activity and leaves the stored state as it is.
		if (v == ibNewGame) {
			Music_Manager.play_Button();
			Preference.resetGame();
			Preference.putScore(0, 0);
			{
				Intent intent = new Intent(Home.this, MainActivit.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} else if (v == ibContinuGame) {
			Music_Manager.play_Button();
			{
				Intent intent = new Intent(Home.this, MainActivit.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} else if (v == ibVolume) {
		} else if (v == ibHelp) {
			Music_Manager.play_Button();
			showHelp();
		}

		else if (v == setting_btn) {
			Music_Manager.play_Button();
			setting();
		} else if (v == rate_btn) {
			Music_Manager.play_Button();
			Intent intent = new Intent(Home.this, Rate.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
}

	/**
	 * The dialog cannot be cancelled, and its only button finishes this activity, so every billing
	 * error reported through complain closes the home screen.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setCancelable(false);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				finish();
			}
		});
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	// this method will be called after the purchase is confirmed or restored
	void saveData() {
		Preference.setFull();
		Message msg = new Message();
		msg.what = 10;
		setResult(Activity.RESULT_OK);
	}
/**
 * Each opening creates a fresh billing helper and starts its asynchronous setup. Restore or
 * remove-ad pressed before that query completes sees the previous value of ispurchased, which is
 * false on the first opening.
 */
private void setting() {
		 initInApp();
		final Dialog dialoagsetting = new Dialog(this, R.style.Theme_Transparent);
		dialoagsetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialoagsetting.setContentView(R.layout.setting);
		dialoagsetting.setCancelable(false);
		ImageButton close = dialoagsetting.findViewById(R.id.set_close);
		
		final ImageButton restore_app = dialoagsetting.findViewById(R.id.set_resotre);
		final ImageButton sound = dialoagsetting.findViewById(R.id.set_sound);
		final ImageButton remove_ad = dialoagsetting.findViewById(R.id.set_remove_ad);
		dialoagsetting.show();
		// The sound icon is chosen from the stored mute setting so the dialog opens showing the
		// current state.
		if (!Preference.getMute()) {
			sound.setBackgroundResource(R.drawable.selector_volumeon);

		} else {
			sound.setBackgroundResource(R.drawable.selectore_volumeoff);
		}

		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Music_Manager.play_Button();
				dialoagsetting.dismiss();

			}
		});

		// Restore relies on ispurchased from the inventory query rather than querying again. On
		// success it records the full version and closes the menu.
		restore_app.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Music_Manager.play_Button();
						if (ispurchased) {
							System.out.println("True 6.");
							Toast.makeText(getApplicationContext(),
									"Restore Successfully.", Toast.LENGTH_SHORT)
									.show();
		                    saveData();
							finish();

						} else {
							System.out.println("False 6.");
							Toast.makeText(getApplicationContext(),
									"There is no product for restore.",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

		// Toggles the stored setting and the live flag together. The click sound plays only after
		// unmuting, so muting is silent.
		sound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Preference.getMute()) {
					Music_Manager.Mute = false;
					Preference.setMute(false);
					sound.setBackgroundResource(R.drawable.selector_volumeon);
					Music_Manager.play_Button();
				} else {

					Preference.setMute(true);
					Music_Manager.Mute = true;
					sound.setBackgroundResource(R.drawable.selectore_volumeoff);
				}
			}
		});
		
		// Starts the purchase flow only when the item is not already owned and the helper exists,
		// and the result arrives in mPurchaseFinishedListener. If another asynchronous billing
		// operation is running, the exception is printed and nothing else happens.
		remove_ad.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Music_Manager.play_Button();
					if (!ispurchased) {
						System.out
								.println("Inside Purchase Click on reove ads");
						if (mHelper != null) {
							try {
								mHelper.launchPurchaseFlow(Home.this,
										SKU_MAGICSOLITAIRE, RC_REQUEST,
										mPurchaseFinishedListener);
							} catch (IabAsyncInProgressException e) {
								e.printStackTrace();

	                         

							}
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								"You Have already Purchased, So Restore Your Purchase.",
								Toast.LENGTH_SHORT).show();

					}
				}

				});
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert(message);
	}

	/**
	 * Setup is asynchronous, and only a successful setup goes on to the inventory query that sets
	 * ispurchased.
	 */
	private void initInApp() {
		String base64EncodedPublicKey = "";
		base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify
		// signatures with

		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).

		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				// A failed setup goes to complain, whose alert closes the activity once the user
				// presses OK.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				// Hooray, IAB is fully set up. Now, let's get an inventory of
				// stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabAsyncInProgressException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * The help text uses the font loaded in onCreate, and the dialog cannot be cancelled, so it
	 * closes only through its close button.
	 */
	private void showHelp() {
		final Dialog dialoag = new Dialog(this, R.style.Theme_Transparent);
		dialoag.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialoag.setContentView(R.layout.help);
		dialoag.setCancelable(false);
		ImageButton close = dialoag.findViewById(R.id.ibCloseHelp);
		TextView help = dialoag.findViewById(R.id.tvhelptext);
		help.setTypeface(fontDiloag);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Music_Manager.play_Button();
				dialoag.dismiss();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			}
		});
		dialoag.show();
	}
}
