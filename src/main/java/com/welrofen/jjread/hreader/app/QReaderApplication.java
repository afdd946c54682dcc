/*
 * Application class whose onCreate hands its context to QReaderPrefHelper before any preference
 * can be read.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Application;

public class QReaderApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 设置项需要应用的Context
		QReaderPrefHelper.init(this);
	}
}
