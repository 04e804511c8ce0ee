/*
 * Starts the ad SDKs and shows an animated splash. The image runs the antirotate animation, then
 * the rotate animation. When the rotation ends, the image starts fading out, IntroSplash is
 * started, a preloaded AdMob interstitial is shown if it is ready, and this activity finishes.
 * Back is swallowed, so the sequence cannot be left that way.
 */
package control.remote.led.wifi.lights.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SplashScreenActivity extends Activity {
	private InterstitialAd adMobInterstitial ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        StartAppSDK.init(this, getResources().getString(R.string.startapp), true);
        // The StartApp splash is turned off, leaving this activity's own animation as the splash.
        StartAppAd.disableSplash();
        AppEventsLogger.activateApp(getApplication());
        MobileAds.initialize(this, getResources().getString(R.string.ab_id));
		
        

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                             WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.splashscreenmaker);
        
        
      
        AppEventsLogger.activateApp(getApplication());


        MobileAds.initialize(this, getResources().getString(R.string.ab_id));
        // The interstitial is requested at once, so it has the whole animation time to load.
        adMobInterstitial = new InterstitialAd(this); 
		adMobInterstitial.setAdUnitId(getResources().getString(R.string.ab_splash));
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobInterstitial.loadAd(adRequest);

        
        final ImageView splashImage = findViewById(R.id.imageView);
               
        final Animation rotateAnimation = AnimationUtils.loadAnimation(
        		getBaseContext(), R.anim.rotate);
        final Animation antiRotateAnimation = AnimationUtils.loadAnimation(
        		getBaseContext(), R.anim.antirotate);
        final Animation fadeOutAnimation = AnimationUtils.loadAnimation(
        		getBaseContext(), R.anim.abc_fade_out);
        // The listener is attached right after the animation starts. Animation callbacks arrive on
        // later frames, so the end event is still caught.
        splashImage.startAnimation(antiRotateAnimation);
        antiRotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the second animation; only the end of the rotate animation moves on.
                splashImage.startAnimation(rotateAnimation);
            };
        }
        );
        
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashImage.startAnimation(fadeOutAnimation);
                Intent newActivity = new Intent(getBaseContext(),IntroSplash.class);
                startActivity(newActivity);
                // A loaded interstitial is shown over the newly started IntroSplash. Either way, a
                // fresh request follows before this screen finishes.
                if (adMobInterstitial.isLoaded()) {
                	adMobInterstitial.show();
                    }

                	adMobInterstitial.loadAd(new AdRequest.Builder().build());
                
                
                finish();

            }
        });


    }

    /**
     * The empty body makes back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() { }
}
