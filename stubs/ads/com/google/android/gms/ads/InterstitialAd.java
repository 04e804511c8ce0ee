// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Reports at once that no ad can be had. */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(3); // no fill
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
