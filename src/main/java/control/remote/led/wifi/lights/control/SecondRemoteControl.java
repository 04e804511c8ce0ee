/*
 * Runs the second remote screen. Touch-downs vibrate, beep and count down the same prfContador key
 * as the main screen, and every tenth tap offers a store page for another app. That app's package
 * id is read in the background from the first line of a text file on a server into storeId. Until
 * the read succeeds, storeId stays empty and reaching zero shows nothing. In the dialog, yes opens
 * the store page for storeId and no shows a loaded Facebook or AdMob interstitial. Back leads to
 * BackScreen in a fresh task.
 */
package control.remote.led.wifi.lights.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class SecondRemoteControl extends AppCompatActivity {

	Vibrator vibrator;
	ImageView imageView;
	private PreferenceStore prefs;
	private int counter;
	private MediaPlayer beepPlayer;
	AlertDialog dialog;

	private com.facebook.ads.InterstitialAd fbInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;


	// Package id of the second remote, read from a text file on the server
	public volatile String storeId = "";
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondremotecontrol_layout);

		
		// Sets a thread policy on the UI thread that permits all operations.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	StrictMode.setThreadPolicy(policy);
	// Fetch the package id of the second remote from the server, off the UI thread
	new Thread(new Runnable() { public void run() {
	try {
		URL url = new URL("http://promo.example/mandos/control.remote.led.wifi.lights.control.txt");
		// try-with-resources closes the reader after a single line is read. Any IOException,
		// including a failed connection, is ignored and leaves storeId as it was.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
			storeId = in.readLine(); }
	}
	catch (IOException e) {} 
	} }).start();
	

	prefs = new PreferenceStore(getApplicationContext());
		// Same reset as the main screen: every visit starts with ten taps to go.
		prefs.setInt("prfContador", 10);
        
		loadFbInterstitial();
		loadAdMobInterstitial();        

		imageView = findViewById(R.id.imageView1);
		beepPlayer = MediaPlayer.create(this, R.raw.beep);
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return super.onTouchEvent(event);
		vibrator.vibrate(50);
		beepPlayer.setLooping(false);
		beepPlayer.start();
		decrementCounter();

		return super.onTouchEvent(event);
	}

	private void decrementCounter()
	{
		counter = prefs.getInt("prfContador");

		counter--;

		prefs.setInt("prfContador", counter);

		// The tenth tap brings the counter to 0 and resets it to 10. The dialog is shown only once
		// storeId holds text; otherwise counting simply starts again.
		if(counter <= 0){

			prefs.setInt("prfContador", 10);
			if (!TextUtils.isEmpty(storeId)) { showDownloadDialog(); }

		}
	}


	private void showDownloadDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setMessage(getResources().getString(R.string.downloadremote2))
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.helpme_yes), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
					{
				dialog.cancel(); 
				try {       
					// The market scheme is tried first. If no activity handles it, storeUri builds
					// the web address with storeId as a query parameter.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storeId)));     
				} catch (android.content.ActivityNotFoundException anfe) {  
					startActivity(new Intent(Intent.ACTION_VIEW, storeUri())); 
				} 
					}
		})
		.setNegativeButton(getResources().getString(R.string.helpme_no), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
					{
				// The ad preference is the same as on the main screen: Facebook first, then AdMob,
				// otherwise just close the dialog.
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
		dialog.show();
	}

	private Uri storeUri()
	{
		// appendQueryParameter encodes storeId, so a value such as "a b" becomes id=a%20b and
		// stays a single id parameter.
		return Uri.parse("https://play.google.com/store/apps/details").buildUpon()
				.appendQueryParameter("id", storeId)
				.build();
	}

	@Override
	protected void onDestroy() { 
	if (fbInterstitial != null) { 
		fbInterstitial.destroy(); }
	if (beepPlayer != null) { 
		beepPlayer.release(); }
	super.onDestroy(); }

	@Override public void onBackPressed() 
	{
		Intent i2 = new Intent(this, BackScreen.class);
		// Clears the task so BackScreen starts fresh, then finishes this activity.
		i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i2);
		super.onBackPressed(); 
	}

	private void loadFbInterstitial() { 
		fbInterstitial = new com.facebook.ads.InterstitialAd(this,getResources().getString(R.string.fb_nodownloadsecond)); 
		fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() { 
		@Override public void onInterstitialDisplayed(com.facebook.ads.Ad ad) { } 
		@Override public void onLoggingImpression(com.facebook.ads.Ad ad) { } 
		@Override public void onInterstitialDismissed(com.facebook.ads.Ad ad) { } 
		@Override public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) { 
			// On a Facebook error a new AdMob interstitial replaces the current one.
			loadAdMobInterstitial(); } 
		@Override public void onAdLoaded(com.facebook.ads.Ad ad) { } 
		@Override public void onAdClicked(com.facebook.ads.Ad ad) { } 
			}); 
		fbInterstitial.loadAd();
	}
	
	private void loadAdMobInterstitial() 
	{ 
	 adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this); 
	 adMobInterstitial.setAdUnitId(getResources().getString(R.string.ab_nodownloadsecond)); 
	 adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() { 
	 // Closing the AdMob ad requests a new one, so an interstitial can be ready again for the next
	 // dialog.
	 @Override public void onAdClosed() { requestAdMobAd(); } 
	 }); 
	 requestAdMobAd(); 
	}
	
	private void requestAdMobAd() { 
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build(); 
		adMobInterstitial.loadAd(adRequest); 
	}	
}
