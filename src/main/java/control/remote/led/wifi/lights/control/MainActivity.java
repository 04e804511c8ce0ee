/*
 * Runs the main screen. Each touch-down vibrates, plays a beep and counts down a stored tap
 * counter; when the counter reaches zero it is reset and the secondRemoteSplash screen replaces
 * this one. On creation it requests Facebook and AdMob interstitials. Unless a stored flag shows
 * the user already agreed, it shows a non-cancelable dialog: yes records the flag and opens this
 * app's store page, and no shows whichever interstitial is loaded. Back sends the user to
 * BackScreen in a fresh task.
 */
package control.remote.led.wifi.lights.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity {

	Vibrator vibrator;
	ImageView imageView;
	private PreferenceStore prefs;
	private int counter;
	private MediaPlayer beepPlayer;
	AlertDialog dialog;

	private com.facebook.ads.InterstitialAd fbInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

	int voted = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loadFbInterstitial();
		loadAdMobInterstitial();

		prefs = new PreferenceStore(getApplicationContext());
		// Resetting prfContador to 10 on every creation means each visit needs ten taps, whatever
		// happened on earlier visits.
		prefs.setInt("prfContador", 10);
		voted = 0;
		// voted is read from this activity's private preferences under MEM2, defaulting to 0, so
		// the dialog keeps appearing until yes has been pressed once.
		loadVotedFlag();

		// Add the buttons
		AlertDialog.Builder builder = new AlertDialog.Builder(this); builder
		.setMessage(getResources().getString(R.string.helpme))
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.helpme_yes), new DialogInterface.OnClickListener() 
		{ 
		    public void onClick(DialogInterface dialog, int id) 
		    { 
		    	voted = 1; 
		    	// The flag is saved before leaving for the store, so later launches skip the
		    	// dialog.
		    	saveInt("MEM2", voted); 
		    	dialog.cancel(); 
		        String appPackageName = getApplication().getPackageName();
		    	try { 
		        	// The market scheme opens the store app; if no activity handles it, the same
		        	// page is opened as a web address instead.
		        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName))); 
		        	} catch (android.content.ActivityNotFoundException anfe) { 
		        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))); 
		        		} 
		    }
		})
		.setNegativeButton(getResources().getString(R.string.helpme_no), new DialogInterface.OnClickListener() 
		{ 
			public void onClick(DialogInterface dialog, int id) 
				{
					// A loaded Facebook ad is preferred, then a loaded AdMob ad; with neither, the
					// dialog is simply closed.
					if(fbInterstitial.isAdLoaded())
					{
						fbInterstitial.show();
						dialog.cancel();
					}
					else if(adMobInterstitial == null)
					{
						dialog.cancel();
					}
					else if(adMobInterstitial.isLoaded())
					{
						adMobInterstitial.show();
					}
					else
					{
						dialog.cancel();
					}
				}
		});

		dialog = builder.create(); 

		if(voted != 1) { dialog.show(); }
		
		imageView = findViewById(R.id.imageView1);
		beepPlayer = MediaPlayer.create(this, R.raw.beep);
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN counts, so a tap with its moves and release is counted once.
		if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event);

		vibrator.vibrate(50);
		beepPlayer.setLooping(false);
		beepPlayer.start();
		decrementCounter();

		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (fbInterstitial != null) { fbInterstitial.destroy(); }
		if (beepPlayer != null) { beepPlayer.release(); }
		super.onDestroy(); }
	
	
	private void decrementCounter()
	{
		// Starting from 10, the tenth tap reads 1 and stores 0. Since 0 <= 0, the counter is set
		// back to 10 and the screen switches.
		counter = prefs.getInt("prfContador");

		counter--;

		prefs.setInt("prfContador", counter);

		if(counter <= 0){

			prefs.setInt("prfContador", 10);

			// open the second remote splash
			Intent i = new Intent(MainActivity.this, secondRemoteSplash.class);
			startActivity(i);
			finish();
		}
	}
	 
	@Override
	public void onBackPressed() {    
		Intent i2 = new Intent(this, BackScreen.class);
		// NEW_TASK with CLEAR_TASK clears the existing task so BackScreen starts fresh;
		// super.onBackPressed then finishes this activity.
		i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i2);
		super.onBackPressed(); 
		}

	private void loadVotedFlag() 
	{
		// Restore preferences
		SharedPreferences settings = getPreferences(MODE_PRIVATE); voted = settings.getInt("MEM2", 0); 
	}

	/**
	 * The value is written synchronously with commit into this activity's private preferences,
	 * where loadVotedFlag reads it.
	 */
	private void saveInt(String key,Integer value)
	{ 
	  SharedPreferences setting = getPreferences(MODE_PRIVATE); 
	  SharedPreferences.Editor editor = setting.edit(); 
	  editor.putInt(key,value); 
	  editor.commit(); 
	  }
	
	private void loadFbInterstitial() { 
		fbInterstitial = new com.facebook.ads.InterstitialAd(this,getResources().getString(R.string.fb_novote)); 
		fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() { 
		@Override public void onInterstitialDisplayed(com.facebook.ads.Ad ad) { } 
		@Override public void onLoggingImpression(com.facebook.ads.Ad ad) { } 
		@Override public void onInterstitialDismissed(com.facebook.ads.Ad ad) { } 
		// On a Facebook error a new AdMob interstitial replaces the current one.
		@Override public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) { 
			loadAdMobInterstitial(); } 
		@Override public void onAdLoaded(com.facebook.ads.Ad ad) { } 
		@Override public void onAdClicked(com.facebook.ads.Ad ad) { } 
			}); 
		fbInterstitial.loadAd();
	}
	
	private void loadAdMobInterstitial() 
	{ 
	 adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this); 
	 adMobInterstitial.setAdUnitId(getResources().getString(R.string.ab_novote)); 
	 adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() { 
	 // Closing the AdMob ad requests nothing new here, so no further AdMob ad is loaded after it
	 // is shown.
	 @Override public void onAdClosed() { } 
	 }); 
	 requestAdMobAd(); 
	}
	
	private void requestAdMobAd() { 
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build(); 
		adMobInterstitial.loadAd(adRequest); 
	}
	
	
}
