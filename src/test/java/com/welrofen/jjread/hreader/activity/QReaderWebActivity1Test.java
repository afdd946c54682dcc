/*
 * Robolectric tests of QReaderWebActivity1, each opening it the way the app does: starActivity
 * records an intent on a plain caller activity, and that intent builds the screen. They assert the
 * loaded URL and its added parameters, the user agent, the XY_JS interface, and the progress bar
 * and error overlay driven by the web clients. They also cover pull-to-refresh and retry, back
 * navigation through history or closing on index pages, and the right label that either closes the
 * screen or opens feedback.
 */
package com.welrofen.jjread.hreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrofen.jjread.hreader.R;
import com.welrofen.jjread.hreader.app.HReaderPageFanKuiActiivty;
import com.welrofen.jjread.hreader.bookstore.QReaderJavascript;
import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.config.QReaderURLS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class QReaderWebActivity1Test {

	/**
	 * Set by every start call, so tests can read the transition recorded on the caller.
	 */
	private Activity caller;

	/** The intent that starActivity starts from a calling Activity. */
	private Intent start(String url, String right, String ua) {
		caller = Robolectric.setupActivity(Activity.class);
		QReaderWebActivity1.starActivity(caller, url, right, ua);
		return shadowOf(caller).getNextStartedActivity();
	}

	private String startUrl(String url) {
		return start(url, "书架", "").getStringExtra("url");
	}

	/** Opens the screen as the app does: starActivity, then the activity that it started. */
	private ActivityController<QReaderWebActivity1> open(String url, String right, String ua) {
		// setup drives the new screen through create, start and resume.
		return Robolectric.buildActivity(QReaderWebActivity1.class, start(url, right, ua)).setup();
	}

	private static QReaderWebView webView(Activity screen) {
		return screen.findViewById(R.id.hreader_webview);
	}

	private static WebViewClient client(Activity screen) {
		return shadowOf(webView(screen)).getWebViewClient();
	}

	@Test
	public void opensThePageFromStarActivity() {
		ActivityController<QReaderWebActivity1> controller = open("https://books.example/bookstore/index.html?a=1", "书架", "");
		QReaderWebActivity1 screen = controller.get();
		// The opening push-left transition is recorded on the caller, not on the new screen.
		assertEquals(R.anim.hreader_push_left_in, shadowOf(caller).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.hreader_push_left_out, shadowOf(caller).getPendingTransitionExitAnimationResourceId());
		assertEquals("", ((TextView) screen.findViewById(R.id.hreader_tv_title)).getText().toString());
		assertEquals("书架", ((TextView) screen.findViewById(R.id.hreader_tv_right)).getText().toString());
		// The order shows v03 and v02 added first, by starActivity as the next test confirms, then
		// v01 and v04, each joined with & because the URL already has ?.
		assertEquals("https://books.example/bookstore/index.html?a=1&v03=&v02=xxyd01&v01=1&v04=23100",
				shadowOf(webView(screen)).getLastLoadedUrl());
		// An empty ua extra leaves the user agent set to selfclient.
		assertEquals("selfclient", webView(screen).getSettings().getUserAgentString());
		assertTrue(shadowOf(webView(screen)).getJavascriptInterface("XY_JS") instanceof QReaderJavascript);

		// A new intent reloads with its url; none of the four names is present, so all are added
		// in getCommonParams order, the first after ?.
		controller.newIntent(new Intent().putExtra("url", "https://books.example/b.html"));
		assertEquals("https://books.example/b.html?v01=1&v02=xxyd01&v03=&v04=23100", shadowOf(webView(screen)).getLastLoadedUrl());
	}

	@Test
	public void starActivityAddsUserAndChannelWhereTheUrlHasNone() {
		// starActivity adds only v03 then v02, and only when their names are absent; with no
		// stored user id, v03 is empty.
		assertEquals("https://books.example/p?v03=&v02=xxyd01", startUrl("https://books.example/p"));
		assertEquals("https://books.example/p?v03=u1&v02=c1", startUrl("https://books.example/p?v03=u1&v02=c1"));
		// commit writes synchronously, so the next start reads the new user id.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("qr_userid_key", "a b").commit();
		// URLEncoder turns the space into +.
		assertEquals("https://books.example/p?x=1&v03=a+b&v02=xxyd01", startUrl("https://books.example/p?x=1"));
		// A non-empty ua replaces the user agent.
		assertEquals("my-ua", webView(open("https://books.example/p", "书架", "my-ua").get()).getSettings().getUserAgentString());
	}

	@Test
	public void followsThePageLoad() {
		QReaderWebActivity1 screen = open("https://books.example/a.html", "书架", "").get();
		QReaderWebView webView = webView(screen);
		ProgressBar bar = screen.findViewById(R.id.hreader_progressbar);
		View error = screen.findViewById(R.id.hreader_net_error);
		TextView title = screen.findViewById(R.id.hreader_tv_title);

		// Progress below 100 shows the bar at that value; 100 hides it.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// Under Robolectric a page's title is its url.
		client(screen).onPageFinished(webView, webView.getUrl());
		assertEquals(webView.getUrl(), title.getText().toString());
		// For this host the title becomes 书城 instead of the page's own title.
		webView.loadUrl("wap.dm.10086.cn/index");
		client(screen).onPageFinished(webView, webView.getUrl());
		assertEquals("书城", title.getText().toString());

		// An error reported between page start and page finish leaves the error overlay showing,
		// and a later clean start and finish hides it again.
		client(screen).onPageStarted(webView, webView.getUrl(), null);
		client(screen).onReceivedError(webView, -2, "failed", webView.getUrl());
		client(screen).onPageFinished(webView, webView.getUrl());
		assertEquals(View.VISIBLE, error.getVisibility());
		webView.loadUrl("https://books.example/a.html");
		client(screen).onPageStarted(webView, webView.getUrl(), null);
		client(screen).onPageFinished(webView, webView.getUrl());
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void retryAndPullToRefreshReloadAndTheRefreshEnds() throws Exception {
		QReaderWebActivity1 screen = open("https://books.example/a.html", "书架", "").get();
		QReaderWebView webView = webView(screen);
		// The retry image reloads exactly once.
		screen.findViewById(R.id.hreader_error_image_retry).performClick();
		assertEquals(1, shadowOf(webView).getReloadInvocations());

		SwipeRefreshLayout swipe = screen.findViewById(R.id.hreader_swipe_refresh);
		// SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
		// mListener field.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
		refresh.onRefresh();
		assertTrue(swipe.isRefreshing());
		assertEquals(2, shadowOf(webView).getReloadInvocations());
		// Progress reaching 100 also ends the refresh.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(swipe.isRefreshing());

		// onPageFinished reports event 3; with an error after a start, event 0 too.
		refresh.onRefresh();
		client(screen).onPageFinished(webView, webView.getUrl());
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void backGoesBackInHistoryOrClosesTheScreen() {
		QReaderWebActivity1 screen = open("https://books.example/a.html", "书架", "").get();
		QReaderWebView webView = webView(screen);
		// Three history entries allow two steps back; the back arrow and the system back key each
		// use one, and the screen stays open.
		shadowOf(webView).pushEntryToHistory("https://books.example/a.html");
		shadowOf(webView).pushEntryToHistory("https://books.example/b.html");
		shadowOf(webView).pushEntryToHistory("https://books.example/c.html");
		screen.findViewById(R.id.hreader_ll_back).performClick();
		screen.onBackPressed();
		assertEquals(2, shadowOf(webView).getGoBackInvocations());
		assertFalse(screen.isFinishing());

		// No history left: back closes the screen, with the push-right transition.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(R.anim.hreader_push_right_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.hreader_push_right_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void backClosesTheIndexPageDespiteHistory() {
		// One URL has gobackbookshelf in its query and the other is a bookstore index page; back
		// must finish the screen for both, even though there is history to go back to.
		String[] indexPages = {"https://books.example/shelf.html?gobackbookshelf=1",
				"https://reader.example/bookstore/index.html?a=1"};
		for (String url : indexPages) {
			QReaderWebActivity1 screen = open(url, "书架", "").get();
			QReaderWebView webView = webView(screen);
			shadowOf(webView).pushEntryToHistory("https://books.example/a.html");
			shadowOf(webView).pushEntryToHistory(url);
			// Fires the page-finished callback for the current entry before back is pressed, as a
			// real load would.
			client(screen).onPageFinished(webView, webView.getUrl());
			screen.onBackPressed();
			assertEquals(url, 0, shadowOf(webView).getGoBackInvocations());
			assertTrue(url, screen.isFinishing());
		}
		// A match at the very start of the url does not count.
		QReaderWebActivity1 screen = open("https://books.example/a.html", "书架", "").get();
		QReaderWebView webView = webView(screen);
		shadowOf(webView).pushEntryToHistory("https://books.example/a.html");
		shadowOf(webView).pushEntryToHistory("gobackbookshelf.html");
		client(screen).onPageFinished(webView, webView.getUrl());
		screen.onBackPressed();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void rightLabelOpensFeedbackOrCloses() {
		QReaderWebActivity1 screen = open("https://books.example/a.html", "书架", "").get();
		// With the label 书架, the right label closes the screen.
		screen.findViewById(R.id.hreader_tv_right).performClick();
		assertTrue(screen.isFinishing());

		// With the label 意见反馈, it starts HReaderPageFanKuiActiivty and keeps the screen open.
		screen = open("https://books.example/a.html", "意见反馈", "").get();
		screen.findViewById(R.id.hreader_tv_right).performClick();
		Intent feedback = shadowOf(screen).getNextStartedActivity();
		assertEquals(HReaderPageFanKuiActiivty.class.getName(), feedback.getComponent().getClassName());
		assertFalse(screen.isFinishing());

		// The feedback activity in turn starts the web screen, whose loaded URL is the feedback
		// list followed by ?v03=, as starActivity adds v03 first.
		HReaderPageFanKuiActiivty feedbackScreen = Robolectric.buildActivity(HReaderPageFanKuiActiivty.class, feedback).setup().get();
		Intent page = shadowOf(feedbackScreen).getNextStartedActivity();
		QReaderWebActivity1 pageScreen = Robolectric.buildActivity(QReaderWebActivity1.class, page).setup().get();
		assertTrue(shadowOf(webView(pageScreen)).getLastLoadedUrl().startsWith(QReaderURLS.feedbackList + "?v03="));
	}
}
