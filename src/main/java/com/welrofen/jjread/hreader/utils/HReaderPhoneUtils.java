/*
 * Returns the running device's API level, for example 23 on Android 6.0.
 */
package com.welrofen.jjread.hreader.utils;

import android.os.Build;

public class HReaderPhoneUtils {

	/**
	 * 系统的SDK版本号
	 */
	public static int getVersionCode() {
		return Build.VERSION.SDK_INT;
	}
}
