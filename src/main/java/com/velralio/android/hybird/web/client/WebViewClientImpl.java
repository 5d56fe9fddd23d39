/*
 * Forwards WebView page events to a WebViewObserver, except one URL prefix handled here. With no
 * observer, URL overriding falls back to WebViewClient's default and the other events are dropped.
 */
package com.velralio.android.hybird.web.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velralio.android.hybird.activity.BaseActivity;

public class WebViewClientImpl extends WebViewClient {

    private WebViewObserver m_observer;

    public WebViewClientImpl(WebViewObserver observer){
	m_observer = observer;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return m_observer != null ? m_observer
                .shouldOverrideUrlLoading(view, url) : super
                .shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(m_observer!=null ){
            // A URL starting with this prefix ends the screen: the observer is cast to
            // BaseActivity, so it must be one, is given RESULT_OK and goes back, and its
            // onPageStarted is skipped for that URL.
            if(!TextUtils.isEmpty(url)&&url.startsWith("alipay:back")){
                ((BaseActivity)m_observer).setResult(BaseActivity.RESULT_OK);
                ((BaseActivity)m_observer).back();
            }else {
                m_observer.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(m_observer!=null)
            m_observer.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        if(m_observer!=null)
            m_observer.onReceivedError(view, errorCode, description,
                failingUrl);
    }

    @Override
    public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书错误时取消加载
    }

}
