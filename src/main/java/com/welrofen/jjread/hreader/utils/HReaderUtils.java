/*
 * Sets an activity's enter and exit transition animations; it takes effect when called right after
 * startActivity or finish.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;

public class HReaderUtils {

	/**
	 * 设置界面的转场动画
	 */
	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
