/*
 * Static wrapper over the app's default SharedPreferences. init must be called before any getter
 * or setter, because each call resolves the preferences from the stored context;
 * QReaderApplication does this in onCreate.
 */
package com.welrofen.jjread.hreader.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class QReaderPrefHelper {

	private static Context mContext;

	public static void init(Context context) {
		// Keeps the application context, not the caller's, so the static field does not hold on to
		// an Activity.
		mContext = context.getApplicationContext();
	}

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public static void setBoolean(String key, boolean value) {
		// apply writes to disk in the background; the new value is visible to getBoolean at once.
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}
}
