/*
 * Hosts a web page inside a full-screen activity with a title bar, a right-hand button,
 * pull-to-refresh, a progress bar and a network-error overlay. Callers enter through starActivity,
 * which appends user and channel query parameters and stores the right label and user agent in
 * static fields that initView and onNewIntent later read. onCreate builds the views, wires
 * listeners, loads the url extra and registers a local broadcast receiver. Load events from the
 * web view arrive in webViewLoadResult, which drives the overlay, progress bar, title and the
 * index-page flag that decides whether back navigates or closes.
 */
package com.welrofen.jjread.hreader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.HReaderPageFanKuiActiivty;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.bookstore.QReaderWebViewLoad;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;

import java.net.URLEncoder;

@SuppressLint("NewApi")
public class QReaderWebActivity1 extends QReaderBaseActivity {

	private SwipeRefreshLayout mSwipeRefresh; // 下拉刷新控件
	private LinearLayout mLeftBack; // 返回控件
	private TextView mTvTitle; // 标题
	/**
	 * Static, so it is shared by every instance; starActivity writes it before the activity
	 * starts, and initView and onNewIntent read it.
	 */
	private static String mRight = "书架"; // 右侧字符串
	private TextView mTvRight; // 右侧
	private QReaderWebView mHReaderWebView; // 核心
	private ProgressBar mProgressBar = null; // 进度条
	/**
	 * Static like mRight; passed to the web view's init as its user agent, so starActivity must
	 * set it before the activity is created.
	 */
	private static String mUA = ""; // UA

	private LinearLayout mLinNetError; // 无网络
	private ImageView mBtnNetError; // 加载错误后的点击重试按钮

	// 刷新广播
	private LocalBroadcastManager mLocalBroadcastManager;
	private RefreshLocalReceiver mLocalReceiver;

	// 是否是在根目录 true: 在根目录
	private boolean mIsCurIndexPage = false;

	// webview，是否能滑动
	private boolean mWebViewCanScrolled = true;

	private String mLoadurl = "";
	private int size = 0;

	/**
	 * Handed to the web view's init; handleMessage is empty, so any message posted to it is
	 * received and ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		HReaderLOG.E("dalongTest", "version->" + HReaderPhoneUtils.getVersionCode());
		// setFinishOnTouchOutside exists only above API 10, so it is guarded by the reported
		// version code.
		if (HReaderPhoneUtils.getVersionCode() > Build.VERSION_CODES.GINGERBREAD_MR1)
			setFinishOnTouchOutside(false);
		setContentView(HReaderResUtils.getIdByName(getApplicationContext(), "layout", "hreader_act_wap"));
		
		// Order matters: the listeners and data loading use views found in initView, and
		// initSwipeRefreshData hands the swipe layout to the web view.
		initView();
		initListener();
		initData();
		initSwipeRefreshData();	
		initRefreshBrocast();
	}

	private void initSwipeRefreshData() {
		int res_qreader_color_primary = HReaderResUtils.getIdByName(getApplicationContext(),
				"color", "qreader_color_primary");
		int res_qreader_color_primary_dark = HReaderResUtils.getIdByName(getApplicationContext(),
				"color", "qreader_color_primary_dark");
		int res_qreader_color_accent = HReaderResUtils.getIdByName(getApplicationContext(),
				"color", "qreader_color_accent");
		// The web view keeps this reference to the swipe layout; the colour ids are resolved by
		// name at runtime rather than through R.
		mHReaderWebView.setmSwipeRefreshLayout(mSwipeRefresh);
		mSwipeRefresh.setColorSchemeResources(res_qreader_color_primary,
				res_qreader_color_primary_dark, res_qreader_color_accent);
	}


	public static void starActivity(Activity ctx, String url, String right, String ua) {
		if (null == ctx)
			return;
		String channelIdParam="";
		String userIdParam="";
		mRight = right;
		mUA = ua;
		try {

			// The check is a plain substring test, so any occurrence of "v03" anywhere in the url,
			// not only as a key, skips the append.
			if (!url.contains("v03")) {
				if (TextUtils.isEmpty(QReaderConfig.getUserId())) {
					userIdParam = "";
				} else {
					userIdParam = URLEncoder.encode(QReaderConfig.getUserId(), "utf-8");
				}
				// The separator is "&" when the url already has a query and "?" otherwise; v02
				// follows the same rule, so after v03 is added it always uses "&".
				if (url.contains("?")) {
					url = url + "&v03=" + userIdParam;
				} else {
					url = url + "?v03=" + userIdParam;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			if (!url.contains("v02")) {
				if (TextUtils.isEmpty(QReaderConfig.getChannelId(ctx.getApplicationContext()))) {
					channelIdParam = "";
				} else {
					channelIdParam = URLEncoder.encode(QReaderConfig.getChannelId(ctx.getApplicationContext()), "utf-8");
				}
				if (url.contains("?")) {
					url = url + "&v02=" + channelIdParam;
				} else {
					url = url + "?v02=" + channelIdParam;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(ctx, QReaderWebActivity1.class);
		intent.putExtra("url", url);
		ctx.startActivity(intent);
		HReaderUtils.overridePendingTransition(ctx,
				HReaderResUtils.getIdByName(ctx.getApplicationContext(), "anim", "hreader_push_left_in"),
				HReaderResUtils.getIdByName(ctx.getApplicationContext(), "anim", "hreader_push_left_out"));
	}

	private void initView() {
		// 下拉刷新的控件
		mSwipeRefresh = (SwipeRefreshLayout) findViewById(HReaderResUtils.getIdByName(
				getApplicationContext(), "id", "hreader_swipe_refresh"));
		mLeftBack = (LinearLayout) findViewById(HReaderResUtils.getIdByName(
						getApplicationContext(), "id", "hreader_ll_back"));
		mTvTitle = (TextView) findViewById(HReaderResUtils.getIdByName(
				getApplicationContext(), "id", "hreader_tv_title"));
		mTvTitle.setText("");
		mTvRight = (TextView) findViewById(HReaderResUtils.getIdByName(
				getApplicationContext(), "id", "hreader_tv_right"));
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(mRight);


		mHReaderWebView = (QReaderWebView) findViewById(HReaderResUtils.getIdByName(
				getApplicationContext(), "id", "hreader_webview"));
		mProgressBar = (ProgressBar) findViewById(HReaderResUtils.getIdByName(
				getApplicationContext(), "id", "hreader_progressbar"));
		// 无网络提示
		mLinNetError = (LinearLayout) findViewById(HReaderResUtils.getIdByName(
				getApplicationContext(), "id", "hreader_net_error"));
		// 点击无网页面时，不响应点击网页事件
		mLinNetError.setOnClickListener(null);
		// 点击重新加载
		mBtnNetError = (ImageView) findViewById(HReaderResUtils.getIdByName(
				getApplicationContext(), "id", "hreader_error_image_retry"));
		mProgressBar.setVisibility(View.INVISIBLE);
		if(mHReaderWebView != null) {
			// Init runs only after the progress bar and error views exist, because load events
			// from the web view touch them.
			mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(mHReaderWebView != null) {
			// A relaunch of a running instance arrives here; getExtras returning null would throw.
			// The right label is refreshed from the static mRight set by the latest starActivity
			// call.
			mLoadurl = intent.getExtras().getString("url");
			loadURL(mLoadurl);
			mTvRight.setText(mRight);
			mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);
		}
	}

	private void initListener() {
		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the web view's own long-press handling
				// never runs.
				return true;
			}
		});
		mHReaderWebView.setOnTouchListener(new HReaderWebViewTouchListener());

		// 返回操作
		mLeftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// 返回、关闭 操作
		mTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed right label is compared with that exact text: a match opens the page
				// started here, and any other label closes this activity.
				if("意见反馈".equals(mTvRight.getText().toString().trim())) {
					// 跳入意见反馈
					Intent intent = new Intent(QReaderWebActivity1.this,
							HReaderPageFanKuiActiivty.class);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});

		// 网页加载失败后的重新加载点击事件
		mBtnNetError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadWebView();
			}
		});

		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Scrolling is blocked and the spinner shown until load event 0, 3, or 5 with
				// progress 100 calls webviewRefreshable.
				mWebViewCanScrolled = false;
				mSwipeRefresh.setRefreshing(true);
				reloadWebView();
			}
		});
	}

	private void reloadWebView() {
		if(mHReaderWebView != null) {
			// Stopping the current load first means reload starts fresh instead of overlapping a
			// load still in progress.
			mHReaderWebView.stopLoading();
			mHReaderWebView.reload();
		}
	}

	// 停止下拉加载
	private void webviewRefreshable() {
		mSwipeRefresh.setRefreshing(false);
		mWebViewCanScrolled = true;
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// An intent without extras leaves mLoadurl as the empty string, and no page is
				// loaded.
				mLoadurl = bundle.getString("url");
			}
		}
		if (!TextUtils.isEmpty(mLoadurl)) {
			loadURL(mLoadurl);
		}
	}

	private void initRefreshBrocast() {
		// 获取LocalBroadcastManager实例
		try {
			mLocalBroadcastManager = LocalBroadcastManager
					.getInstance(getApplicationContext());
			IntentFilter filters = new IntentFilter();
			filters.addAction("com.stdaybuy.read.pay.refresh");
			mLocalReceiver = new RefreshLocalReceiver();
			// Registered here and unregistered in onDestroy; onReceive only logs the action.
			mLocalBroadcastManager.registerReceiver(mLocalReceiver, filters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class RefreshLocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				HReaderLOG.E("dalongTest", "web onReceive action:" + action);
				TextUtils.equals("com.stdaybuy.read.pay.refresh", action);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered before the web view is destroyed; only the destroy call is
		// wrapped in a try.
		mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
		try {
			if(mHReaderWebView != null)
				mHReaderWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void loadURL(String url) {
		// 清理缓存的历史记录
		mHReaderWebView.clearHistory();
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);
	}

	/**
	 * 返回
	 */
	private void goBack() {
		// Back navigates in the web view only if there is history and the current page was not
		// marked as the index. Otherwise the flag is reset and the activity finishes.
		if (mHReaderWebView.canGoBack() && !mIsCurIndexPage) {
			mHReaderWebView.goBack();
		} else {
			mIsCurIndexPage = false;
			finish();
		}
	}

	/* 自定义转场动画，需要覆写finish() */
	@Override
	public void finish() {
		// The right-side animations play on every finish, including closing from the right button
		// or from goBack.
		super.finish();
		HReaderUtils.overridePendingTransition(
				this,
				HReaderResUtils.getIdByName(getApplicationContext(), "anim",
						"hreader_push_right_in"),
				HReaderResUtils.getIdByName(getApplicationContext(), "anim",
						"hreader_push_right_out"));
	}

	// 触碰进行滑动操作，webview能否进行滑动消息处理
	private class HReaderWebViewTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				// Focus is requested on press and release so that the web page's inputs can
				// receive the keyboard.
				if (!v.hasFocus()) {
					v.requestFocus();
				}
				break;
			}
			// Returning true consumes the event during a refresh, so the web view does not scroll.
			return mWebViewCanScrolled ? false : true;
		}
	}

	private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
		@Override
		public void loadResult(QReaderWebView wv, int event, Object params) {

			switch (event) {
			// 加载失败
			case 0:
				// Event 0 shows the error overlay and ends any refresh; event 6 hides the overlay
				// again.
				mLinNetError.setVisibility(View.VISIBLE);
				webviewRefreshable();
				break;
			case 3:
				webviewRefreshable();
				break;
			case 4: {
				mIsCurIndexPage = false;
				// The flag is reset first, so a page that matches neither pattern lets back
				// navigate through history.
				String curUrl = mHReaderWebView.getUrl();
				HReaderLOG.E("dalongTest", "webViewLoadResult url:" + curUrl);
				if (TextUtils.isEmpty(curUrl)) {
					return;
				}
				if(params != null) {
					try {
						mTvTitle.setText((String) params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// indexOf(...) > 0 ignores a match at position 0. That cannot happen for a full
				// URL, which always starts with a scheme.
				if(curUrl.toLowerCase().indexOf("gobackbookshelf") > 0) {
					mIsCurIndexPage = true;
				} else if(curUrl.startsWith("https://reader.example/bookstore/index.html?")) {
					mIsCurIndexPage = true;
				}
				break;
			}
			case 5:
				if (params != null) {
					// params is cast to Integer; at 100 the bar is hidden and the refresh state
					// ends. Any other value shows the bar and sets it, so a value of 40 displays
					// 40 out of the bar's maximum.
					int counts = (Integer) params;
					if (counts == 100) {
						mProgressBar.setVisibility(View.GONE);
						webviewRefreshable();
					} else {
						if (mProgressBar.getVisibility() != View.VISIBLE)
							mProgressBar.setVisibility(View.VISIBLE);
						// 一直设置进度条，进度没变换时无作用
						mProgressBar.setProgress(counts);
					}

				}
				break;
			case 6:
				mLinNetError.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
