/*
 * Manual Robolectric runner. It starts the web screen through starActivity using the url, right
 * label and user agent from system properties, or the defaults when a property is absent. It then
 * builds the started activity and prints its title, right label, loaded URL, user agent, and
 * whether the progress bar and error overlay are visible. It asserts nothing.
 */
package com.welrofen.jjread.hreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welrofen.jjread.hreader.activity.QReaderWebActivity1;
import com.welrofen.jjread.hreader.bookstore.QReaderWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the web screen in its host, Robolectric, as the app does, and prints what it holds.
 * mvn -q test -Dtest=QReaderStart -Durl=... -Dright=... -Dua=...
 */
@RunWith(RobolectricTestRunner.class)
public class QReaderStart {

	@Test
	public void start() {
		Activity caller = Robolectric.setupActivity(Activity.class);
		QReaderWebActivity1.starActivity(caller, System.getProperty("url", "https://books.example/bookstore/index.html?"),
				System.getProperty("right", "书架"), System.getProperty("ua", ""));
		// Under Robolectric, starActivity only records an intent on the caller;
		// getNextStartedActivity retrieves it, and setup runs create, start and resume on the new
		// screen.
		Activity screen = Robolectric.buildActivity(QReaderWebActivity1.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		QReaderWebView webView = screen.findViewById(R.id.hreader_webview);
		System.out.println("title: " + ((TextView) screen.findViewById(R.id.hreader_tv_title)).getText());
		System.out.println("right: " + ((TextView) screen.findViewById(R.id.hreader_tv_right)).getText());
		// Shows the URL after the common parameters were appended, not the property as given.
		System.out.println("url: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("user agent: " + webView.getSettings().getUserAgentString());
		System.out.println("progress bar shows: " + (screen.findViewById(R.id.hreader_progressbar).getVisibility() == View.VISIBLE));
		System.out.println("error overlay shows: " + (screen.findViewById(R.id.hreader_net_error).getVisibility() == View.VISIBLE));
	}
}
