/*
 * Configures a WebView for the in-app bookstore pages and reports its loading lifecycle to a
 * QReaderWebViewLoad listener through loadResult calls tagged with integer codes. init must run
 * before any load: it stores the activity and listener, applies the settings, clears cookies,
 * exposes a QReaderJavascript bridge and installs the clients that route navigation, payment links
 * and errors. Navigation caught by shouldOverrideUrlLoading returns through the overridden
 * loadUrl, which appends common parameters to ordinary URLs or adds a referrer to tenpay URLs. The
 * page callbacks and the load methods share mPageStartCount and mIsErrorPage to decide when a
 * failed load has fully finished.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderUrlUtils;
import com.welrofen.jjread.hreader.utils.HReaderWeixinQDUtils;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class QReaderWebView extends WebView {

    /**
     * Incremented in onPageStarted and decremented in onPageFinished, so it returns to 0 once
     * every started load has finished; onPageStarted resets a negative value to 0 before counting.
     */
    private int mPageStartCount ; //标记pageStart的次数
    /**
     * Set by onReceivedError; cleared by loadUrl, postUrl and reload, and by onPageFinished once
     * the start count is back to 0.
     */
    private boolean mIsErrorPage ; //是否调入错误页面
    private Activity mActivity;

    /**
     * Each constructor passes the context through getFixedContext before the superclass receives
     * it.
     */
    public QReaderWebView(Context context) {
        super(getFixedContext(context));
    }

    public QReaderWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public QReaderWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QReaderWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public QReaderWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyle, privateBrowsing);
    }

    /**
     * 获取适合的Context对象，API 21~22 上使用新的Configuration创建Context
     * @param pContext
     * @return
     */
    public static Context getFixedContext(Context pContext) {
        // Only API 21 and 22 get a context built from an empty Configuration; every other level
        // uses the given context unchanged.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            return pContext.createConfigurationContext(new Configuration());
        }

        return pContext;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The refresh layout is enabled only while the page sits at its top (scrollY 0) and is
        // disabled at any other offset.
        if (mSwipeRefreshLayout != null) {
            if(getScrollY() == 0){
                mSwipeRefreshLayout.setEnabled(true);
            }else{
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    public void setmSwipeRefreshLayout(SwipeRefreshLayout layout){
        this.mSwipeRefreshLayout = layout;
    };

    /**
     * 忽略传入的位置，始终滚动到顶部，让webview顶格显示
     */
    @Override
    public void scrollTo(int x, int y) {
        // The x argument is discarded as well, so a horizontal offset is also reset.
        super.scrollTo(0, 0);
    }

    /**
     * Must be called before any loadUrl, because it sets mActivity and mWebViewLoad, which the
     * load methods and both clients use; it also resets the error flag and the start count.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    public void init(final Activity pActivity, final HReaderViewPager mViewPager, final Handler handler, String pCustomUA, QReaderWebViewLoad pWebViewLoad) {
        mWebViewLoad = pWebViewLoad;
        mIsErrorPage = false;
        mPageStartCount = 0;
        mActivity = pActivity;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Remote debugging of page contents is turned on only when the app is built
            // debuggable.
            this.setWebContentsDebuggingEnabled((pActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        WebSettings setting = getSettings();
        // A null or empty custom agent falls back to the fixed agent string "selfclient".
        if(TextUtils.isEmpty(pCustomUA)) {
            setting.setUserAgentString("selfclient");
        } else {
            setting.setUserAgentString(pCustomUA);
        }
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        // No HTTP cache is used, so every load goes to the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setSavePassword(false);
        setting.setSaveFormData(false);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);

        setting.setBuiltInZoomControls(false);
        CookieSyncManager.createInstance(mActivity);
        // Every call to init removes all stored cookies, so any earlier web session is dropped
        // before the bookstore loads.
        CookieManager.getInstance().removeAllCookie();

        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(false);

        // Page scripts reach QReaderJavascript through the global object XY_JS; it receives the
        // activity, the pager, this view and the handler.
        addJavascriptInterface(new QReaderJavascript(pActivity, mViewPager, this, handler), "XY_JS");

        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(true);


        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                HReaderLOG.E("readerTest", "shouldOverrideUrlLoading:" + url);
                // 微信支付url交由微信处理
                if (url.startsWith("weixin://wap/pay?")) {
                    //微信支付跳转url验证，是否用微信支付
                    if (HReaderWeixinQDUtils.isCanUseWeixinPay(mActivity)) {
                        // The weixin payment URL is handed to another app through ACTION_VIEW and
                        // the current activity is then finished; a failure such as no matching app
                        // is only printed.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mActivity.startActivity(intent);
                            mActivity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mActivity, "微信未安装或版本小于6.02", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any other URL is first offered to the Alipay SDK; when the SDK takes it
                    // over, it reports later through H5PayCallback.
                    PayTask task = new PayTask(mActivity);
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // 支付结果返回
                            final String returnUrl = result.getReturnUrl();
                            HReaderLOG.E("readerTest", "result.getReturnUrl()---:" + result.getReturnUrl());
                            // An empty return URL means nothing is reloaded; otherwise the reload
                            // is posted to the UI thread, because WebView methods must be called
                            // there.
                            if(!TextUtils.isEmpty(returnUrl)) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 支付成功后，需要再重新loadUrl()一次
                                        view.loadUrl(returnUrl);
                                    }
                                });
                            }
                        }
                    });
                    HReaderLOG.E("readerTest", "isIntercepted---:" + isIntercepted);
                    // URLs the SDK does not claim are loaded through this view's overridden
                    // loadUrl, which appends the common parameters.
                    if (!isIntercepted) {
                        view.loadUrl(url);
                    }
                }
                // The listener receives code 8 for every URL that reaches this method, whichever
                // branch ran.
                if(mWebViewLoad != null){
                    mWebViewLoad.loadResult(QReaderWebView.this, 8, url);
                }
                // Returning true in all cases stops the WebView from loading the URL itself, so
                // every navigation goes through the branches above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HReaderLOG.E("readerTest", "onPageStarted:" + url);
                if (mPageStartCount < 0) {
                    mPageStartCount = 0;
                }
                mPageStartCount += 1;
                if(mWebViewLoad != null){
                    mWebViewLoad.loadResult(QReaderWebView.this, 1, url);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                HReaderLOG.E("readerTest", "onReceivedError:");
                mIsErrorPage = true;
                view.stopLoading();
                view.clearView();

                // Below API 14 both checks run in turn: a count of 0 becomes 2 and then 1, and a
                // count of 3 becomes 2. Either way one pending finish is left, and onPageFinished
                // can then bring the count to 0 and report the error.
                if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mPageStartCount == 0) {
                    mPageStartCount = 2;
                }

                if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mPageStartCount > 0) {
                    mPageStartCount -= 1;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                // 证书校验失败时终止加载
                sslErrorHandler.cancel();
                HReaderLOG.E("readerTest", "onReceivedSslError:");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                HReaderLOG.E("readerTest", "onPageFinished title:" + title);

                //网页标题以wap.dm.10086.cn开头时显示为书城
                if(!TextUtils.isEmpty(title) && title.startsWith("wap.dm.10086.cn")){
                    title = "书城";
                }
                HReaderLOG.E("readerTest", "onPageFinished url:" + url);
                // Balances the increment from onPageStarted; a finish without a matching start can
                // push the count below 0, which onPageStarted then resets.
                mPageStartCount -= 1;

                if (mWebViewLoad != null) {
                    // On each finish the listener receives code 4 with the title, then code 6 with
                    // the URL unless an error occurred, then code 0 with -1 once a failed load has
                    // fully finished, and finally code 3 with the URL.
                    mWebViewLoad.loadResult(QReaderWebView.this, 4, title);
                }

                if (!mIsErrorPage) {
                    mWebViewLoad.loadResult(QReaderWebView.this, 6, url);
                }

                // The error is reported only after all started loads have finished, and the flag
                // is cleared so it is reported once.
                if (mIsErrorPage && mPageStartCount == 0) {
                    mWebViewLoad.loadResult(QReaderWebView.this, 0, -1);
                    mIsErrorPage = false;
                }

                mWebViewLoad.loadResult(QReaderWebView.this, 3, url);

                super.onPageFinished(view, url);
            }


            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // The form is always resent, without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                HReaderLOG.E("readerTest", "onLoadResource url:" + url);
                super.onLoadResource(view, url);

                //QQ跳转链接直接交给系统打开
                if(!TextUtils.isEmpty(url) && url.startsWith("mqqapi://forward/url")) {
                    // Unlike the weixin branch, the activity stays open after the mqqapi link is
                    // handed off; launch failures are only printed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                HReaderLOG.E("readerTest", "onProgressChanged:"+newProgress);
                // Progress values from 0 to 100 are forwarded unchanged with code 5.
                if(mWebViewLoad != null){
                    mWebViewLoad.loadResult(QReaderWebView.this, 5, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
    }

    @Override
    public void loadUrl(String url) {
        HReaderLOG.E("readerTest", "loadurl url:" + url);

        // Tenpay URLs skip parameter appending and carry HREADER_BASE_URL as the referrer instead.
        if (!TextUtils.isEmpty(url) && url.startsWith("https://wx.tenpay.com")) {
            //如果是微信支付url,附加referer URL
            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                // On Android 4.4.3 and 4.4.4 the header is not used; instead an HTML page loaded
                // with HREADER_BASE_URL as its base runs a script that redirects to the target.
                super.loadDataWithBaseURL(QReaderConstant.HREADER_BASE_URL, "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
            } else {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", QReaderConstant.HREADER_BASE_URL);
                super.loadUrl(url, extraHeaders);
            }
        } else {
            //加载前为url附加通用参数
            url = HReaderUrlUtils.appendURLParam(mActivity.getApplicationContext(), url);
            super.loadUrl(url);
        }

        // Each new load clears the error flag, so a previous failure does not mark the next page.
        mIsErrorPage = false;
    }

    /**
     * 设置当前Activity后加载url
     * @param url
     * @param pActivity 当前的Activity
     */
    public void loadUrl(String url, Activity pActivity) {
        // The new activity is kept for all later intents, toasts and parameter appending, not only
        // for this load.
        mActivity = pActivity;
        loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        HReaderLOG.E("readerTest", "postUrl url:" + url);
        // Posted requests go straight to the WebView, without the common parameters that loadUrl
        // appends.
        super.postUrl(url, postData);
        mIsErrorPage = false;
    }

    @Override
    public void reload() {
        super.reload();
        mIsErrorPage = false;
    }


    /**
     * Set by init; every loadResult event from both clients goes to this listener.
     */
    private QReaderWebViewLoad mWebViewLoad;
    public static final String DEFAULT_UA = "Mozilla/5.0 (Linux; Android 5.1; OPPO R9m Build/LMY47I; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36";

}
