/*
 * Stores ints in a private SharedPreferences file named "PreferenceStore"; setInt commits
 * synchronously, so a following getInt sees the value, and a key never set reads as 0.
 */
package control.remote.led.wifi.lights.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value storage, kept in SharedPreferences.
 */
public class PreferenceStore {

	private SharedPreferences preferences;

	public PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
	}

	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}
}
