// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
}
