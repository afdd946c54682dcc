/*
 * Robolectric tests of how the web view's clients route links, checked on a screen opened through
 * starActivity before each test. Weixin pay URLs depend on the installed version, ordinary links
 * are loaded with the common parameters and reported as event 8, and mqqapi resources are passed
 * to the system. The tests also cover tenpay loads carrying a Referer header and SSL errors
 * cancelling the load.
 */
package com.welrofen.jjread.hreader.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.welrofen.jjread.hreader.R;
import com.welrofen.jjread.hreader.activity.QReaderWebActivity1;
import com.welrofen.jjread.hreader.config.QReaderConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QReaderWebViewLinksTest {

	/**
	 * All four common parameters, in the order they are appended to a URL that has none, with an
	 * empty user id.
	 */
	private static final String COMMON = "v01=1&v02=xxyd01&v03=&v04=23100";

	private QReaderWebActivity1 screen;
	private QReaderWebView webView;

	@Before
	public void openScreen() {
		Activity caller = Robolectric.setupActivity(Activity.class);
		QReaderWebActivity1.starActivity(caller, "https://books.example/a.html", "书架", "");
		screen = Robolectric.buildActivity(QReaderWebActivity1.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		webView = screen.findViewById(R.id.hreader_webview);
	}

	private WebViewClient client() {
		return shadowOf(webView).getWebViewClient();
	}

	/**
	 * Registers a package with the given version name in the shadow PackageManager, so the version
	 * check sees it.
	 */
	private void installWeixin(String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.versionName = versionName;
		shadowOf(screen.getPackageManager()).installPackage(info);
	}

	@Test
	public void weixinPayOpensWeixinFromVersion602() {
		String pay = "weixin://wap/pay?prepayid=1";
		// With nothing installed, and then with 6.0.1, the link only raises a toast and the screen
		// stays open.
		client().shouldOverrideUrlLoading(webView, pay);
		assertEquals("微信未安装或版本小于6.02", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		installWeixin("6.0.1");
		ShadowToast.reset();
		client().shouldOverrideUrlLoading(webView, pay);
		assertEquals("微信未安装或版本小于6.02", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// From 6.0.2 up, the pay URL is handed to the system as ACTION_VIEW, no toast appears and
		// the screen finishes; resetting the toast first makes the null check meaningful.
		for (String version : new String[] {"6.0.2", "7.0"}) {
			installWeixin(version);
			ShadowToast.reset();
			client().shouldOverrideUrlLoading(webView, pay);
			Intent intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(version, Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pay, intent.getDataString());
			assertNull(ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void otherLinksLoadWhereAlipayDoesNotTakeThemAndReportEvent8() {
		final List<Object> events = new ArrayList<Object>();
		// Re-initialises the web view with a listener that records each event as "event params",
		// so the last entry can be checked.
		webView.init(screen, null, new Handler(), "", new QReaderWebViewLoad() {
			@Override
			public void loadResult(QReaderWebView wv, int event, Object params) {
				events.add(event + " " + params);
			}
		});
		// An ordinary https link is taken over by the view itself: true is returned, the URL is
		// loaded with the common parameters, and event 8 carries the URL as given.
		assertTrue(client().shouldOverrideUrlLoading(webView, "https://books.example/c.html"));
		assertEquals("https://books.example/c.html?" + COMMON, shadowOf(webView).getLastLoadedUrl());
		assertEquals("8 https://books.example/c.html", events.get(events.size() - 1));
	}

	@Test
	public void qqResourceOpensWithTheSystem() {
		// A plain resource starts nothing, while an mqqapi resource is opened by the system as
		// ACTION_VIEW.
		client().onLoadResource(webView, "https://books.example/style.css");
		assertNull(shadowOf(screen).getNextStartedActivity());
		client().onLoadResource(webView, "mqqapi://forward/url?src_type=web");
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("mqqapi://forward/url?src_type=web", intent.getDataString());
	}

	@Test
	public void tenpayLoadsWithTheReferer() {
		// A tenpay URL loads unchanged, and HREADER_BASE_URL is sent as its Referer header.
		webView.loadUrl("https://wx.tenpay.com/cgi-bin/pay?prepay_id=1");
		assertEquals("https://wx.tenpay.com/cgi-bin/pay?prepay_id=1", shadowOf(webView).getLastLoadedUrl());
		assertEquals(QReaderConstant.HREADER_BASE_URL, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
	}

	@Test
	public void sslErrorCancelsTheLoad() {
		final boolean[] cancelled = {false};
		// The client must call cancel on the handler, so nothing is loaded after an SSL error; the
		// error object itself is not needed.
		client().onReceivedSslError(webView, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
	}
}
