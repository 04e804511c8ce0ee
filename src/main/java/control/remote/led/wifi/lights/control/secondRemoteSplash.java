/*
 * Shows the splash layout, then posts a Runnable on the main thread that opens SecondRemoteControl
 * after splashDelayMs milliseconds.
 */
package control.remote.led.wifi.lights.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Splash shown before the second remote.
 */
public class secondRemoteSplash extends Activity {

	// Delay before the second remote opens
	private static int splashDelayMs = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreenmaker);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(secondRemoteSplash.this, SecondRemoteControl.class));
				// Finishing removes the splash from the back stack, so Back in the second remote
				// does not land here.
				finish();
			}
		}, splashDelayMs);
	}
}
