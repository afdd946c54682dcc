/*
 * Builds the four common query parameters and appends any that are missing to a URL.
 * appendURLParam splits getCommonParams on & and adds each pair whose name is absent. The first
 * added pair is joined with ? when the URL has none, and every other pair with &.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;

import java.net.URLEncoder;

public class HReaderUrlUtils {

	/**
	 * 通用参数：v01 平台, v02 渠道号, v03 用户id, v04 版本号
	 */
	public static String getCommonParams(Context context) {
		String params = "v01=" + QReaderConstant.HREADER_SDK_P;
		try {
			params += "&v02=" + URLEncoder.encode(QReaderConfig.getChannelId(context), "utf-8");
			params += "&v03=" + URLEncoder.encode(QReaderConfig.getUserId(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params + "&v04=" + QReaderConstant.HREADER_SDK_V;
	}

	/**
	 * 为url附加通用参数，url中已有的参数不再附加
	 */
	public static String appendURLParam(Context context, String url) {
		// A null or empty URL is returned as is.
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		for (String param : getCommonParams(context).split("&")) {
			// Presence is a plain substring test on the name, so v01 anywhere in the URL, even in
			// its path, counts as present. For example, a URL ending in ?x=1 gains
			// &v01=…&v02=…&v03=…&v04=… in that order.
			if (!url.contains(param.substring(0, param.indexOf('=')))) {
				url += (url.contains("?") ? "&" : "?") + param;
			}
		}
		return url;
	}
}
