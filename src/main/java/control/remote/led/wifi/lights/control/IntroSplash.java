/*
 * Shows a full-screen intro whose image is made visible after a delay and, when tapped, shows an
 * interstitial ad before moving to MainActivity. A Facebook interstitial and an AdMob interstitial
 * are both requested at start. A Facebook banner is added to the ad container and falls back to
 * the layout's AdMob banner if it reports an error. The tap prefers a loaded Facebook ad, then a
 * loaded AdMob ad, and otherwise goes straight to MainActivity. Each ad's dismiss or close
 * listener does the same navigation, so MainActivity is started and this screen finished whichever
 * way the tap goes.
 */
package control.remote.led.wifi.lights.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class IntroSplash extends AppCompatActivity {
	ImageView splashImage; 

	// Delay before the splash image becomes visible
	private static int splashDelayMs = 3000;

	private com.facebook.ads.InterstitialAd fbInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

	private com.facebook.ads.AdView fbBanner;
	private com.google.android.gms.ads.AdView adMobBanner;

	protected void onCreate(Bundle savedInstanceState) 
	 {

		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, which the framework requires; the
		// flags then hide the status bar for this window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	    getSupportActionBar().hide();
	    setContentView(R.layout.activity_introsplash);
	    
	    // Both interstitials are requested at once, so one may already be loaded by the time the
	    // image is tapped.
	    loadFbInterstitial();
	    loadAdMobInterstitial();
	    setupFbBanner();
		
		// This must run before the delayed runnable fires, because it assigns splashImage, which
		// the runnable uses.
		setupSplashClick();


		// With splashDelayMs at 3000, the image is set visible three seconds after onCreate posts
		// this runnable.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				splashImage.setVisibility(View.VISIBLE);
			}
		}, splashDelayMs);

	}
	
	public void setupSplashClick() {
	    splashImage=findViewById(R.id.imageView2);
		splashImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try { 
				// When an ad is shown here, navigation happens later in that ad's dismiss or close
				// listener. A null AdMob ad or an unloaded one sends the user on immediately.
				if (fbInterstitial.isAdLoaded()) 
					{ fbInterstitial.show(); } 
				else if (adMobInterstitial == null) 
			    	{ 
			    		 Intent startIntent = new Intent(IntroSplash.this, MainActivity.class);
			    		 IntroSplash.this.startActivity(startIntent); 
			    		 IntroSplash.this.finish(); 
			    	} 
			    else 
			    	{ 
			    		if (adMobInterstitial.isLoaded()) 
			    			{ adMobInterstitial.show(); } 
			    	    else 
			    	    	{ 
			    	    	 Intent startIntent = new Intent(IntroSplash.this, MainActivity.class); 
			    				IntroSplash.this.startActivity(startIntent); 
			    				IntroSplash.this.finish(); 
			    	    	} 
			    	} 
			    }catch(Exception e) 
			    	{ 
			    		Intent startIntent = new Intent(IntroSplash.this, MainActivity.class); 
			    		IntroSplash.this.startActivity(startIntent); 
			    		IntroSplash.this.finish(); 
			    	}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
	// Releases the Facebook interstitial and the Facebook banner if they were created.
	if (fbInterstitial != null) 
		{ fbInterstitial.destroy(); } 
	
	if(fbBanner != null)
	{
		fbBanner.destroy();
	}
	super.onDestroy(); 
	}

	@Override
	public void onResume() {
	super.onResume();
	}

	@Override
	public void onPause() { super.onPause(); 
	}
	
	/**
	 * Back leaves the intro for BackScreen instead of returning to the previous screen.
	 */
	@Override public void onBackPressed() 
	{ 
	  Intent i2 = new Intent(getApplicationContext(),BackScreen.class);
	  	startActivity(i2);
		finish(); 
	}
	
	private void loadFbInterstitial() { 
		fbInterstitial = new com.facebook.ads.InterstitialAd(this,getResources().getString(R.string.fb_start)); 
		fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() { 
		@Override public void onInterstitialDisplayed(com.facebook.ads.Ad ad) { } 
		@Override public void onLoggingImpression(com.facebook.ads.Ad ad) { } 
		// Closing the Facebook ad is the point where the ad path continues to MainActivity.
		@Override public void onInterstitialDismissed(com.facebook.ads.Ad ad) { 
		Intent startIntent = new Intent(IntroSplash.this, MainActivity.class); 
		IntroSplash.this.startActivity(startIntent); IntroSplash.this.finish(); 
		} 
		// On a Facebook load error a fresh AdMob interstitial is created and requested, replacing
		// the one made in onCreate.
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
	 adMobInterstitial.setAdUnitId(getResources().getString(R.string.ab_start)); 
	 adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() { 
	 // Closing the AdMob ad likewise moves on to MainActivity and finishes this screen.
	 @Override public void onAdClosed() { 
		 Intent startIntent = new Intent(IntroSplash.this, MainActivity.class); 
		 IntroSplash.this.startActivity(startIntent); 
		 IntroSplash.this.finish(); 
	 	} 
	 }); 
	 requestAdMobInterstitial(); 
	}

	private void requestAdMobInterstitial() { 
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build(); 
		adMobInterstitial.loadAd(adRequest); 
	}
	
	private void setupFbBanner()
	{
		RelativeLayout adContainer = findViewById(R.id.adViewContainer);

		// Add the ad view to the activity layout
		fbBanner = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adContainer.addView(fbBanner);

		fbBanner.setAdListener(new com.facebook.ads.AdListener() { 
			// The AdMob banner view from the layout is loaded only when the Facebook banner fails.
			@Override public void onError(com.facebook.ads.Ad arg0, com.facebook.ads.AdError arg1) { 
			loadAdMobBanner(); } 
			@Override public void onAdClicked(com.facebook.ads.Ad arg0) { } 
			@Override public void onAdLoaded(com.facebook.ads.Ad arg0) { } 
			@Override public void onLoggingImpression(com.facebook.ads.Ad arg0) { } 
			}); 
		// Request an ad
		fbBanner.loadAd();
	}
	
	private void loadAdMobBanner()
	{
		adMobBanner = findViewById(R.id.adView);
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() { 
			// Failures of the fallback banner are ignored, and nothing further is tried.
			@Override public void onAdFailedToLoad(int errorCode) {
			} 
		});
		adMobBanner.loadAd(adRequest);
		
		
	}

}
