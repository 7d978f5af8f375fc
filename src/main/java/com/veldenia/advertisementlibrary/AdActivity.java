/*
 * Shows a full-screen ad whose images and link IdcAd has already stored in static fields before
 * starting this activity. A LinearLayout carries the downloaded background, with the downloaded
 * cross image aligned to the right. Tapping the background opens the ad link, while tapping the
 * cross closes the activity.
 */
package com.veldenia.advertisementlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class AdActivity extends Activity {
	IdcAd ad;
	LinearLayout bg;
	ImageView cross;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bg=new LinearLayout(this);
		
		cross=new ImageView(this);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		params.gravity=Gravity.RIGHT;
		
		bg.setGravity(Gravity.RIGHT);
		
		int version=Build.VERSION.SDK_INT;
		
		// setBackground is only available from Jelly Bean (API 16) on, so versions at or below 16
		// take the older setBackgroundDrawable call; the cross image is set the same way in both
		// branches.
		if(version>16)
		{
			Log.d("sdk je", "jelly "+ version);
			bg.setBackground(IdcAd.getBackground());
			cross.setImageBitmap(IdcAd.getCross());
		}
		else
		{
			Log.d("sdk je", "honey "+ version);
			bg.setBackgroundDrawable(IdcAd.getBackground());
			cross.setImageBitmap(IdcAd.getCross());
		}
		
		bg.addView(cross, params);

		// Clicking anywhere on the background opens the link in whatever app handles ACTION_VIEW
		// for that URI.
		bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(IdcAd.getLink())));
			}
		});
		setContentView(bg);

		// The cross has its own click listener, so a tap on it closes the activity instead of
		// reaching the background's link handler.
		cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AdActivity.this.finish();
			}
		});
	}
}
