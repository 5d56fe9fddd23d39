/*
 * Callbacks WebViewClientImpl forwards from the WebView; BaseWebViewActivity implements them, and
 * shouldOverrideUrlLoading returning true blocks the WebView's own load.
 */
package com.velralio.android.hybird.web.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewObserver {

    public void onReceivedError(WebView view, int errorCode,
	    String description, String failingUrl);

    public void onPageStarted(WebView view, String url, Bitmap favicon);

    public void onPageFinished(WebView view, String url);

    public boolean shouldOverrideUrlLoading(WebView view, String url);

}
