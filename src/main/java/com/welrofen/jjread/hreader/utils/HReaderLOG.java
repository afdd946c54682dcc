/*
 * Error logging that always goes to Logcat and, while QReaderConstant.getLogFile() is true, is
 * also appended as "tag: msg" lines to hreader_log.txt under QReaderConstant.CACHE_FILE.
 */
package com.welrofen.jjread.hreader.utils;

import android.util.Log;

import com.welrofen.jjread.hreader.config.QReaderConstant;

import java.io.File;
import java.io.FileWriter;

public class HReaderLOG {

	public static void E(String tag, String msg) {
		Log.e(tag, msg);
		// 开关打开时同时写入log文件
		if (QReaderConstant.getLogFile()) {
			try {
				// Creates the cache directory if it is missing; append mode keeps earlier lines. A
				// failed write is only printed, never thrown.
				QReaderConstant.CACHE_FILE.mkdirs();
				FileWriter writer = new FileWriter(new File(QReaderConstant.CACHE_FILE, "hreader_log.txt"), true);
				writer.write(tag + ": " + msg + "\n");
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
