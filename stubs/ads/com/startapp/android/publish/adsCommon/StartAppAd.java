// Stand-in for the StartApp SDK, which is not rebuilt here: it shows no ads.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public static void disableSplash() {
	}

	public static void onBackPressed(Context context) {
	}
}
