// Stand-in for the Facebook SDK's app events, which are not rebuilt here: it logs nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
	public static void activateApp(Application application) {
	}
}
