// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it never has an ad to show.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Reports at once that no ad can be had. */
	public void loadAd() {
		if (listener != null) {
			listener.onError(this, new AdError());
		}
	}

	public void destroy() {
	}
}
