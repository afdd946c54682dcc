/*
 * Looks up resource ids at runtime by type and name within the app's own package; getIdentifier
 * returns 0 when there is no match.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;

public class HReaderResUtils {

	/**
	 * 按名称取资源id
	 * @param type 资源类型，如 "layout"、"id"、"color"、"anim"
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
