/*
 * Object registered on the web view under the name XY_JS, as QReaderWebActivity1Test checks; it
 * stores the activity, pager, web view and handler passed to its constructor.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;
import android.os.Handler;

import com.welrofen.jjread.hreader.widget.HReaderViewPager;

/**
 * 网页的JS接口 "XY_JS"
 */
public class QReaderJavascript {

	private Activity mActivity;
	private HReaderViewPager mViewPager;
	private QReaderWebView mWebView;
	private Handler mHandler;

	public QReaderJavascript(Activity activity, HReaderViewPager viewPager, QReaderWebView webView, Handler handler) {
		mActivity = activity;
		mViewPager = viewPager;
		mWebView = webView;
		mHandler = handler;
	}
}
