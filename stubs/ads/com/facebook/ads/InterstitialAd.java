// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it never has an ad to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Reports at once that no ad can be had. */
	public void loadAd() {
		if (listener != null) {
			listener.onError(this, new AdError());
		}
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}

	public void destroy() {
	}
}
