/*
 * Hosts a WebView as a delegate page. create stores the remote and local addresses in the
 * arguments and prepares the WebView early, onBindView loads the remote address, and the
 * WebViewClient switches to the asset page when a main-frame load fails, remembering the failed
 * address. Back presses walk the WebView history and step over that failed entry before falling
 * back to the delegate. Links with other schemes leave the WebView as ACTION_VIEW intents, started
 * from the top delegate when one is set, and onDestroy tears the WebView down.
 */
package com.renrivik.rerurneeapp.basedelegates.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrivik.jo3.core.delegates.web.delegate.IWebViewInitializer;
import com.renrivik.jo3.core.delegates.web.route.RouteKeys;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

/**
 * 网页容器：加载网络地址，加载失败时显示 assets 里的本地页面。
 */
public class WebDelegateImpl extends LeftDelegate implements IWebViewInitializer {

    /**
     * Argument key for the asset path; the remote address is stored under RouteKeys.URL.
     */
    private static final String LOC_URL = "loc_url";
    private WebView mWebView;
    private String mUrl;
    private String mLocUrl;
    private String mFailedUrl;
    private LeftDelegate mTopDelegate;

    /**
     * Builds the WebView with the given context before the page is attached, so setLayout can
     * reuse it; both addresses go into the arguments for onBindView.
     */
    public static WebDelegateImpl create(String interUrl, String locUrl, Context context) {
        Bundle args = new Bundle();
        args.putString(RouteKeys.URL.name(), interUrl);
        args.putString(LOC_URL, locUrl);
        WebDelegateImpl delegate = new WebDelegateImpl();
        delegate.setArguments(args);
        delegate.mWebView = delegate.initWebView(new WebView(context));
        return delegate;
    }

    /**
     * 外层页面，用来打开网页里的非 http 链接（电话、应用跳转等）
     */
    public void setTopDelegate(LeftDelegate delegate) {
        mTopDelegate = delegate;
    }

    @Override
    public Object setLayout() {
        // Covers a delegate made without create, which has no WebView yet; the view is then built
        // with the attached context.
        if (mWebView == null) {
            mWebView = initWebView(new WebView(getContext()));
        }
        return mWebView;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        Bundle args = getArguments();
        // getArguments is read without a null check, so the delegate must carry arguments, as
        // create provides.
        mUrl = args.getString(RouteKeys.URL.name());
        mLocUrl = args.getString(LOC_URL);
        // A missing or empty remote address goes straight to the asset page.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            loadLocalPage();
        }
    }

    private void loadLocalPage() {
        // Without a local path nothing is loaded, and the WebView keeps whatever it showed last.
        if (!TextUtils.isEmpty(mLocUrl)) {
            mWebView.loadUrl("file:///android_asset/" + mLocUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public WebView initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for every page loaded here; wide viewport with
        // overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(initWebViewClient());
        webView.setWebChromeClient(initWebChromeClient());
        return webView;
    }

    @Override
    public WebViewClient initWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web and file addresses stay in this WebView; returning true after loadUrl keeps
                // the WebView from also loading the original request.
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                    view.loadUrl(url);
                    return true;
                }
                // tel:, weixin:, alipays: 等交给系统打开
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Starting from the top delegate sends the intent out through the outer page.
                    // The catch covers a scheme that no app handles, and the link is still
                    // consumed by returning true.
                    if (mTopDelegate != null) {
                        mTopDelegate.startActivity(intent);
                    } else {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure switches pages, so a failing image or script does not
                // replace a working page.
                if (request.isForMainFrame()) {
                    // Kept so that a later back press can skip this entry instead of loading the
                    // failure again.
                    mFailedUrl = request.getUrl().toString();
                    loadLocalPage();
                }
            }
        };
    }

    @Override
    public WebChromeClient initWebChromeClient() {
        return new WebChromeClient();
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mWebView != null && mWebView.canGoBack()) {
            WebBackForwardList list = mWebView.copyBackForwardList();
            // Example: history [A, B, asset page] at index 2 with B failed: prev is 1, its address
            // equals mFailedUrl, so steps is -2 and back lands on A.
            int prev = list.getCurrentIndex() - 1;
            int steps = -1;
            if (prev >= 0 && mFailedUrl != null && mFailedUrl.equals(list.getItemAtIndex(prev).getUrl())) {
                steps = -2;
            }
            // When two steps back are not possible, as when the failed page was the first entry,
            // the WebView does not move and the delegate handles the back press.
            if (mWebView.canGoBackOrForward(steps)) {
                mWebView.goBackOrForward(steps);
                return true;
            }
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Detaches child views and frees the WebView; clearing the field makes later back
            // presses fall through to the delegate.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
