/*
 * Shows a rating prompt with two buttons in a font loaded from assets. Not now closes the screen.
 * Rate now tries the store's market scheme for this package; if no activity can handle it, the
 * store's web page opens instead. The screen then closes either way.
 */
package com.welritia.pyramidthecardpuzzlegame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Rate extends Activity implements View.OnClickListener{

	ImageButton notnow_btn,rate_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);
		
		notnow_btn = findViewById(R.id.ibNotNow);
		rate_btn = findViewById(R.id.ibRateNow);
		TextView rate = findViewById(R.id.tvratetext);
		Typeface fontDiloag = Typeface.createFromAsset(getAssets(), "Diavlo_BLACK_II.otf");
		rate.setTypeface(fontDiloag);
		
		notnow_btn.setOnClickListener(this);
		rate_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v == notnow_btn) {
			Music_Manager.play_Button();
			Rate.this.finish();
		}
		if (v== rate_btn) {
			
			Music_Manager.play_Button();
			System.out.println("rate screen");
			try
			{
				// The market URI is built from the running package name, while the web fallback
				// uses a fixed package id.
				Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName()));
				startActivity(intent);
			}
			catch(ActivityNotFoundException e)
			{
				// no market app installed, fall back to the browser
				Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.welritia.pyramidthecardpuzzlegame"));
				startActivity(intent);
			}
			Rate.this.finish();
			System.gc();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Rate.this.finish();
	}
	
}
