/*
 * Supplies identity values for request parameters: the user id from the qr_userid_key preference,
 * empty when unset, and the channel id from HREADER_SDK_C.
 */
package com.welrofen.jjread.hreader.config;

import android.content.Context;

import com.welrofen.jjread.hreader.app.QReaderPrefHelper;

public class QReaderConfig {

	/**
	 * 用户id，保存在应用的设置中，未登录时为空
	 */
	public static String getUserId() {
		return QReaderPrefHelper.getString("qr_userid_key", "");
	}

	/**
	 * 渠道号
	 */
	public static String getChannelId(Context context) {
		return QReaderConstant.HREADER_SDK_C;
	}
}
