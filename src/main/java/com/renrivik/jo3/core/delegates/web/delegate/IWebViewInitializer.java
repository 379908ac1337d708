/*
 * Supplies WebView setup: configures a given WebView and returns it, and creates its WebViewClient
 * and WebChromeClient.
 */
package com.renrivik.jo3.core.delegates.web.delegate;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface IWebViewInitializer {
    WebView initWebView(WebView webView);

    WebViewClient initWebViewClient();

    WebChromeClient initWebChromeClient();
}
