/*
 * Builds the home screen page: the layout chosen by the saved "bgpos" preference is inflated, then
 * onActivityCreated finds every tile, makes this fragment their click listener (and touch listener
 * for two tiles), tints them with the saved "bg_color", starts a slideshow in the image switcher
 * and, unless "pos" is 0, starts a timer that animates a random tile every two seconds. onClick
 * maps each tile id to an intent that opens a phone app or system screen, then spins the tapped
 * view. The settings tile opens SettingsActivity for a result, and onActivityResult restarts the
 * host activity when any of three change flags comes back true, so the preferences above are read
 * again.
 */
package com.cyrero.launcher8;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.DigitalClock;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher.ViewFactory;

import com.startapp.android.publish.StartAppAd;
import com.vungle.sdk.VunglePub;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements OnClickListener,OnTouchListener {
	
	RelativeLayout phoneButton;
	ImageView marketButton, messageButton,mailButton,browserButton, contactsButton, settingsButton, mapButton, wifiButton, musicButton, launcherSettingsButton, fbButton, moreAppsButton, headphoneButton, arrowForwardButton;
	/**
	 * Code passed to startActivityForResult for the settings screen; onActivityResult ignores
	 * results that carry any other code.
	 */
	final int  requestCode=10;
	DigitalClock clock;
	private ImageSwitcher imageSwitcher;
	ArrayList<String> imagePaths = new ArrayList<String>();
	TextView networkName;
	SharedPreferences prefs;
	private int screenHeight;
	
	/**
	 * Drawables the image switcher shows in turn; slideIndex wraps back to 0 after the last one.
	 */
	int slideImages[] = {R.drawable.slide1, R.drawable.slide2, R.drawable.slide3};
	/**
	 * Animations used by the tile timer and by onTouch; when the "pos" preference is 2 or more,
	 * index pos-2 picks one fixed entry, e.g. pos 2 gives fade and pos 15 gives zoom_exit.
	 */
	int animations [] = {R.anim.fade, R.anim.hyperspace_in , R.anim.hyperspace_out, R.anim.push_left_in , R.anim.push_left_out , R.anim.push_up_in, R.anim.push_up_out, 
						R.anim.shake, R.anim.slide_left, R.anim.slide_right , R.anim.slide_top_to_bottom,  R.anim.wave_scale, R.anim.zoom_enter, R.anim.zoom_exit  };
	
	/**
	 * Indexed by the "bgpos" preference, so the stored value has to lie in 0..3; the default 0
	 * gives home_fragment.
	 */
	int  layoutIds [] = {R.layout.home_fragment, 
						 R.layout.home_fragment1,
						 R.layout.home_fragment2, 
						 R.layout.home_fragment3  };
	
	/**
	 * Next slide to show; the slideshow runnable reads it, advances it and wraps it.
	 */
	int slideIndex = 0;
	
	    

    
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		
		// Kept in a field because onActivityCreated later reads the "pos" animation setting from
		// the same preferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		int bgPos = prefs.getInt("bgpos", 0);		
		// Only inflates here; the views are looked up in onActivityCreated, once getView() returns
		// this root.
		View rootView = inflater.inflate(layoutIds[bgPos], container, false);
		
		return rootView;
		
	}
    
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		// find screen height
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		
		
		// The SIM operator name is shown unchanged in the network label.
		TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = manager.getSimOperatorName();
		
		
		networkName = (TextView)getView().findViewById(R.id.netwok_name);
		networkName.setText(carrierName);
		
		imageSwitcher = (ImageSwitcher)getView().findViewById(R.id.imageSwitcher);    	
    	marketButton = (ImageView)getView().findViewById(R.id.market);
    	messageButton = (ImageView)getView().findViewById(R.id.message);
    	mailButton = (ImageView)getView().findViewById(R.id.mail);
    	browserButton = (ImageView)getView().findViewById(R.id.browser);
    	phoneButton = (RelativeLayout)getView().findViewById(R.id.phone);
    	musicButton = (ImageView)getView().findViewById(R.id.music);
    	clock = (DigitalClock)getView().findViewById(R.id.clock);
    	settingsButton = (ImageView)getView().findViewById(R.id.settings);
    	mapButton = (ImageView)getView().findViewById(R.id.map);
    	contactsButton = (ImageView)getView().findViewById(R.id.contacts);
    	wifiButton = (ImageView)getView().findViewById(R.id.wifi);
    	launcherSettingsButton = (ImageView)getView().findViewById(R.id.launcher_settings);
    	fbButton = (ImageView)getView().findViewById(R.id.fb);
    	headphoneButton = (ImageView)getView().findViewById(R.id.headphone);
    	moreAppsButton = (ImageView)getView().findViewById(R.id.more_apps);
    	arrowForwardButton = (ImageView)getView().findViewById(R.id.arrow_forward);
    	
    	
    	// All of these route to onClick, which switches on the view id; each id registered here
    	// has its own case there.
    	arrowForwardButton.setOnClickListener(this);
    	launcherSettingsButton.setOnClickListener(this);
    	fbButton.setOnClickListener(this);
    	headphoneButton.setOnClickListener(this);    	
    	moreAppsButton.setOnClickListener(this);
    	imageSwitcher.setOnClickListener(this);
    	marketButton.setOnClickListener(this);
    	messageButton.setOnClickListener(this);
    	musicButton.setOnClickListener(this);
    	mailButton.setOnClickListener(this);
    	browserButton.setOnClickListener(this);
    	phoneButton.setOnClickListener(this);    	
    	clock.setOnClickListener(this);
    	settingsButton.setOnClickListener(this);
    	mapButton.setOnClickListener(this);
    	contactsButton.setOnClickListener(this);
    	wifiButton.setOnClickListener(this);
    	
    	// Only these two tiles also get onTouch, which plays a random animation on press and
    	// returns false so that the click still reaches onClick.
    	launcherSettingsButton.setOnTouchListener(this);
    	fbButton.setOnTouchListener(this);
    	
    	
    	// The ad SDK is set up here so that the more-apps tile can ask it for a video later.
    	VunglePub.init(getActivity(), "YOUR_VUNGLE_APP_ID" ) ; 
    	
    	
    	// Makes each ImageView the switcher alternates between, sized to fill the switcher and
    	// cropped to fill it.
    	ViewFactory factory = new ViewFactory() {
			
			@Override
			public View makeView() {
				ImageView myView = new ImageView(getActivity());
				myView.setAdjustViewBounds(true);
		        myView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		        myView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			    return myView;
			}
		}; 
		
		imageSwitcher.setFactory(factory);
		
		// On each slide change the new image slides in from the left while the old one slides out
		// to the right.
		Animation in = AnimationUtils.loadAnimation(getActivity(),android.R.anim.slide_in_left);
	    Animation out = AnimationUtils.loadAnimation(getActivity(),android.R.anim.slide_out_right);
		
		imageSwitcher.setInAnimation(in);
    	imageSwitcher.setOutAnimation(out);
		
		// load images from gallery
		
		String[] projection = { MediaStore.Images.Media.DATA };
		Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Queries the DATA column (file path) of each image in external media; the rows are copied
		// into paths further down.
		Cursor cursor = getActivity().managedQuery(uri, projection, "", null, "");
		
		// The fifteen tiles that get the background tint and that the animation timer picks from;
		// the arrow and the image switcher are left out.
		final View[] views = {marketButton, messageButton,mailButton,browserButton, contactsButton, settingsButton, mapButton, wifiButton, phoneButton, clock, musicButton, moreAppsButton, launcherSettingsButton, fbButton, headphoneButton};
		
		for(int i = 0 ; i < views.length; i++)
		{
			// The default colour applies until "bg_color" is stored; a string Color.parseColor
			// cannot read throws here.
			views[i].setBackgroundColor(Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("bg_color", "#8E001B")));
			
		}
		
			
		// store gallery images in arraylist
		
		
		final ArrayList<String> paths = new ArrayList<String>();
		
		// moveToFirst is false on an empty result, which leaves paths empty and count at 0.
		if (cursor.moveToFirst()) {

			 int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

			 do {
			   paths.add(cursor.getString(dataColumn));
			 } while (cursor.moveToNext());
			}
		
		final Random random = new Random();
		
		final int count = paths.size();
		
		// Slideshow: the first change comes after 1000 ms, then the runnable reposts itself every
		// 2000 ms, showing slide1, slide2, slide3, slide1 and so on as slideIndex goes 0, 1, 2 and
		// wraps back to 0.
		imageSwitcher.postDelayed(new Runnable() {
			int counter = 0;
            @Override
            public void run() {
                // Switch the image
            	
            	if (count > 0) {
            		int nxt = random.nextInt(count);
            		final String pth = paths.get(nxt);
            	}
            	
            	imageSwitcher.setImageResource(slideImages[slideIndex]);
            	slideIndex++;
            	
            	if (slideIndex== slideImages.length )
                {
                    slideIndex = 0;
                }

                // Re-trigger the runnable
                imageSwitcher.postDelayed(this, 2000);
            }
        }, 1000);
		
		
		//Animations
		
		try{
		// "pos" selects the tile animation: 0 turns the timer off, 1 (the default) picks a random
		// animation on each tick, and any larger value fixes animations[pos-2].
		final int pos = this.prefs.getInt("pos", 1);
				
		if(pos!=0){			
		final Timer timer = new Timer();
		
       	// Fires at once and then every 2000 ms on the timer's own thread, so the animation itself
       	// is posted to the UI thread below.
       	timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				try{
					// When getActivity() returns null, the timer cancels itself. Without this check it would
					// keep firing every 2000 ms forever.
					if(getActivity() == null)
					{
						timer.cancel();
					}
					else
					{
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The fragment may have left its activity since this was posted.
								if(getActivity() == null) return;
								try {
									if(pos==1)
									{
										// Both the animation and the tile are chosen at random on
										// each tick.
										Animation anim = AnimationUtils.loadAnimation(getActivity(), animations[random.nextInt(animations.length)]);
									
										views[random.nextInt(views.length)].startAnimation(anim);
									}
									
									else
									{
										Animation anim = AnimationUtils.loadAnimation(getActivity(), animations[pos-2]);									
										views[random.nextInt(views.length)].startAnimation(anim);
									}
									
								} catch (NotFoundException e) {
									e.printStackTrace();
								}
							}
						});
					}
						
				}
				catch(Exception ex)
				{
					// Any failure while posting stops the timer for good.
					ex.printStackTrace();
					timer.cancel();
					
				}
			}
		}, 0, 2000);
       	
		
		}
		}catch(Exception e){e.printStackTrace();}
		
	}


	@Override
	public void onResume() {
		super.onResume();
		
		
	}


	@Override
	public void onClick(View v) {
		// Each case launches something for the tapped tile; unless a case returns early,
		// rotateView then spins the tile.
		switch (v.getId()) {
		
		case R.id.more_apps:
			
			// A ready video ad is shown; otherwise the other ad SDK is set up, shows an ad and
			// then loads the next one.
			if(VunglePub.isVideoAvailable()){
			    VunglePub.displayAdvert();
			 
			    
			
			      
			} else {
			    
				StartAppAd.init(getActivity(), "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
				
				StartAppAd startAppAd =  new StartAppAd(getActivity());
				
				    startAppAd.showAd();
				    
				    startAppAd.loadAd();
			}
			break;
			
		case R.id.headphone:
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// Toggle: normal mode goes to silent, and any other mode, vibrate included, goes back
			// to normal.
			if(audioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);				
			}else{
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				
			}
			
			
			break;
		case R.id.fb:
			// The app is launched only if this package is in AppListFragment.packageNames; without
			// a launch intent the package name is tried as an action, and if that fails or the
			// package is absent the website opens instead.
			if(AppListFragment.packageNames.contains("com.facebook.katana")){
				
				Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
				
				try{
					if(i != null){
						startActivity(i);
					}else{
						startActivity(new Intent("com.facebook.katana"));
					}
				}
				catch(ActivityNotFoundException ne){
					
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com")));	
				}
				
			}else{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com")));
			}
			break;
		case R.id.launcher_settings:
			// The result comes back to onActivityResult under requestCode.
			startActivityForResult(new Intent(getActivity(), SettingsActivity.class), requestCode);
			
			break;

		case R.id.imageSwitcher:
			
			for(int i = 0; i<AppListFragment.packageNames.size(); i++){
				
				if(AppListFragment.packageNames.get(i).contains("album")){
					
				Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(AppListFragment.packageNames.get(i));
				
				try{
					if(intent != null){
						startActivity(intent);
					}else{
						// With no launch intent, the package name itself is tried as an intent
						// action.
						startActivity(new Intent(AppListFragment.packageNames.get(i)));
					}
				}
				catch(ActivityNotFoundException ne){
					Toast.makeText(getActivity(), "Error launching app", Toast.LENGTH_SHORT).show();
				}
				return;	
					
				}
			}
			
			Log.d("gallery", "second loop");
			
			for(int i = 0; i<AppListFragment.packageNames.size(); i++){
				
				if(AppListFragment.packageNames.get(i).contains("gallery")){
					
			Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(AppListFragment.packageNames.get(i));
				
				try{
					if(intent != null){
						try{
						startActivity(intent);
						return;
						}catch(Exception e){e.printStackTrace();return;}
					}else{
						startActivity(new Intent(AppListFragment.packageNames.get(i)));
					}
				}
				catch(ActivityNotFoundException ne){
					Toast.makeText(getActivity(), "Error launching app", Toast.LENGTH_SHORT).show();
				}
				return;
				}
				
							
			}
			
			Log.d("gallery", "Third intent");
			
			try{
				// Only a MIME type is set, no action; any failure to start it shows a toast.
				Intent i = new Intent();
				i.setType("image/*");
				startActivity(i);
			}catch(Exception e){
				Toast.makeText(getActivity(), "Error in launching Gallery", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.phone:
			try{
				Intent intent = new Intent(Intent.ACTION_DIAL);
				startActivity(intent);
			}catch(Exception e){e.printStackTrace();}
						
			break;
		case R.id.contacts:
			try{
			Intent contactIntent = new Intent(Intent.ACTION_PICK);
			contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
			startActivity(contactIntent);
			}catch(Exception e){e.printStackTrace();}
			break;
		case R.id.music:
			try{
			Intent playerIntent = new Intent("android.intent.action.MUSIC_PLAYER");
			startActivity(playerIntent);
			}catch(Exception e){e.printStackTrace();}						
			break;
		case R.id.browser:
			try{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
			startActivity(browserIntent);
			}catch(Exception e){e.printStackTrace();}
			break;
		case R.id.message:
			try{
			Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_DEFAULT);
	        intent.setType("vnd.android-dir/mms-sms");
	        startActivity(intent);
			}catch(Exception e){e.printStackTrace();}
			break;
		case R.id.mail:
			
			try{
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
	            emailIntent.setType("text/html");
	            PackageManager pm = getActivity().getPackageManager();
	            // Lists activities that accept a text/html send, and for each whose package or
	            // activity name contains "email" pins the intent to that package and starts a
	            // chooser.
	            List<ResolveInfo> activityList = pm.queryIntentActivities(emailIntent, 0);
	            if (!activityList.isEmpty()) {
	            for (ResolveInfo app : activityList) {
	                if ((app.activityInfo.packageName.toLowerCase().contains("email")) || (app.activityInfo.name.toLowerCase().contains("email"))) {
	                    final ActivityInfo activity = app.activityInfo;
	                    emailIntent.setPackage(activity.packageName);
	                    startActivity(Intent.createChooser(emailIntent, "Select Client"));
	                }
	                
	                
	            }
	            }
			}catch(Exception e){e.printStackTrace();}
			
			break;
		case R.id.map:
			
			// The first package whose name contains "maps" is launched; the break leaves only the
			// loop, and with no match nothing opens.
			for(int i = 0; i<AppListFragment.packageNames.size(); i++){
				
				if(AppListFragment.packageNames.get(i).contains("maps")){
					Intent i2 = getActivity().getPackageManager().getLaunchIntentForPackage(AppListFragment.packageNames.get(i));
					
					try{
					if(i2 != null){
						startActivity(i2);
					}else{
						startActivity(new Intent(AppListFragment.packageNames.get(i)));
					}
					}catch(ActivityNotFoundException ne){
						Toast.makeText(getActivity(), "Error launching app", Toast.LENGTH_SHORT).show();
					}
					break;	
						
					}
				
			}
			
			
			break;
		case R.id.clock:	
			
			try{
			Intent clockIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
			startActivity(clockIntent);
			}catch(Exception e){e.printStackTrace();}
			break;
		case R.id.settings:
			try{
			Intent settingsIntent = new Intent("android.settings.SETTINGS");
			startActivity(settingsIntent);
			}catch(Exception e){e.printStackTrace();}
			break;

		case R.id.wifi:
			Intent wifiIntent = new Intent("android.settings.WIFI_SETTINGS");
			startActivity(wifiIntent);
			break;
		case R.id.market:

			try{
				
				
				Intent mainIntent = new Intent();
				mainIntent.setAction(Intent.ACTION_VIEW);   
				// The market search URI only serves to find which app handles market links; its
				// first match is then launched as an app.
				mainIntent.setData(Uri.parse("market://search?q=" +"foo"));  
				
				List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);   
				
				// An empty list makes get(0) throw, which the outer catch turns into the fallback
				// below.
				String packageName = activities.get(0).activityInfo.packageName;  
				
				Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName); 
				
				try{
					if(launchIntent != null){
						startActivity(launchIntent);
					}else{
						startActivity(new Intent(activities.get(0).activityInfo.packageName));
					}
				}
				catch(ActivityNotFoundException ne){
					Toast.makeText(getActivity(), "Error launching app", Toast.LENGTH_SHORT).show();
				}
				
				
				
				
			}catch(Exception ex){
				try{
					// Fallback: the market details page for a fixed package, or the same page in a
					// browser when no app handles market links.
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fps.iphone5"));
					startActivity(marketIntent);
				}
				catch(ActivityNotFoundException ne){
					Intent browseIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fps.iphone5"));
					startActivity(browseIntent);
				}
			    	
			}
						
			break;
		case R.id.arrow_forward:
			// Moves the activity's static pager to its second page.
			LauncherActivity.viewPager.setCurrentItem(1);
			break;
		}
		
		rotateView(v);
		
	}

	/**
	 * Start angle of the next spin; it starts at 0 and (0 + 360) % 360 keeps it at 0, so each spin
	 * turns from 0 to 360 degrees.
	 */
	private int rotationAngle = 0;
	public void rotateView(View view) {
	
		// Turns about the view's own centre over 500 ms at constant speed; fill-after keeps the
		// end pose, which matches the start after a full turn.
		final RotateAnimation rotateAnimation = new RotateAnimation(rotationAngle, rotationAngle+360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotationAngle = (rotationAngle + 360) % 360;
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(500);
		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setFillAfter(true);
		view.startAnimation(rotateAnimation);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Random rand = new Random();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			v.startAnimation(AnimationUtils.loadAnimation(getActivity(), animations[rand.nextInt(animations.length)]));
			break;
			
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCodeFromApp, int resultCode, Intent data)
	{
		super.onActivityResult(requestCodeFromApp, resultCode, data);

		if (requestCodeFromApp == requestCode)
		{
			if (resultCode == Activity.RESULT_OK )
			{
				// Any of the three flags restarts the host activity with its own intent, so
				// onCreateView and onActivityCreated run again and re-read the layout, colour and
				// animation preferences.
				if (data.getBooleanExtra("animchange", false) || data.getBooleanExtra("bgchange", false) || data.getBooleanExtra("color_change", false))
				{

					// The current instance is finished first, then a fresh one is launched from
					// the same intent.
					getActivity().finish();

					startActivity(getActivity().getIntent());

				}
			}
		}
	}
	
}
