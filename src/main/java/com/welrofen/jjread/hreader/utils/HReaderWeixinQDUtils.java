/*
 * Decides whether Weixin pay can be offered from the installed version name of the com.tencent.mm
 * package.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;

public class HReaderWeixinQDUtils {

	/**
	 * 微信是否已安装且版本不小于6.0.2
	 */
	public static boolean isCanUseWeixinPay(Activity activity) {
		int[] minVersion = {6, 0, 2};
		try {
			String[] version = activity.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionName.split("\\.");
			for (int i = 0; i < minVersion.length; i++) {
				// Missing parts count as 0, and the first part that differs decides the result.
				// 7.0 passes at the first part, 6.0.1 fails at the third, and 6.0 fails as 6.0.0.
				// A non-numeric part throws and also yields false.
				int part = i < version.length ? Integer.parseInt(version[i]) : 0;
				if (part != minVersion[i]) {
					return part > minVersion[i];
				}
			}
			// Every part matched, so the version is exactly 6.0.2.
			return true;
		} catch (Exception e) {
			// 未安装
			return false;
		}
	}
}
