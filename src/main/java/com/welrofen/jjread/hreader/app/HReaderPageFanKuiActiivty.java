/*
 * Trampoline for the feedback entry: on creation it opens the web screen on
 * QReaderURLS.feedbackList with the right label 书架, then finishes itself so back returns past it.
 */
package com.welrofen.jjread.hreader.app;

import android.os.Bundle;

import com.welrofen.jjread.hreader.activity.QReaderWebActivity1;
import com.welrofen.jjread.hreader.config.QReaderURLS;

/**
 * 意见反馈：反馈页面是网页（客服消息），交由网页界面打开
 */
public class HReaderPageFanKuiActiivty extends QReaderBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QReaderWebActivity1.starActivity(this, QReaderURLS.feedbackList, "书架", "");
		finish();
	}
}
