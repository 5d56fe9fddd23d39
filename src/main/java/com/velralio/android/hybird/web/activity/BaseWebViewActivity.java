/*
 * Hosts an H5 module in a full-screen WebView and links it to native code. onCreate reads the
 * module's PackageJson, configures the WebView made by initContentView, and installs the JS bridge
 * and a WebViewClientImpl that reports back through the WebViewObserver methods here. Subclasses
 * then call loadUrl, which either restores a saved WebView state or waits for the update manager's
 * first-run check before loading the entry URL with app parameters added. Results from other
 * screens return through onActivityResult to the bridge.
 */
package com.velralio.android.hybird.web.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velralio.android.hybird.activity.BaseActivity;
import com.velralio.android.hybird.update.callback.Callback;
import com.velralio.android.hybird.update.constants.UpdateConstants;
import com.velralio.android.hybird.update.core.UpdateManager;
import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.utils.NetUtils;
import com.velralio.android.hybird.utils.Utils;
import com.velralio.android.hybird.web.client.WebChromeClientImpl;
import com.velralio.android.hybird.web.client.WebViewClientImpl;
import com.velralio.android.hybird.web.client.WebViewObserver;
import com.velralio.android.hybird.web.interaction.BaseHybridJsInteraction;
import com.velralio.android.hybird.web.widget.FastWebView;
import com.velralio.myelong.usermanager.User;

/**
 * 创建自己的WebViewActivity,需要继承此类，重写getModuleName、getH5Channel、getHyBirdJsInteraction方法并实现
 */
public abstract class BaseWebViewActivity extends BaseActivity implements
	WebViewObserver {

    protected WebView mWebView;

    private PackageJson packageJson;

    private BaseHybridJsInteraction jsInteraction;

    /**
     * Bundle given to onCreate; when non-null, loadUrl restores the WebView from it instead of
     * loading the entry URL again.
     */
    private Bundle mSaveInstanceState;

    /**
     * 得到应用名称
     */
    protected abstract String getModuleName();

    /**
     * H5的渠道
     */
    protected abstract String getH5Channel();

    /**
     * H5与原生通信的方法，继承BaseHybridJsInteraction进行自己的封装，返回null时使用默认实现
     */
    protected abstract BaseHybridJsInteraction getHyBirdJsInteraction(
	    WebView webview, PackageJson p);

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	UpdateConstants.update_disable = false;
	mSaveInstanceState = savedInstanceState;
	// Read before initWebView because the bridge built there and shouldOverrideUrlLoading both use
	// this PackageJson.
	packageJson = UpdateConstants.getPackageJson(this, getModuleName());
	initWebView();
	instance = this;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi",
	    "AddJavascriptInterface" })
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initWebView() {
	// mWebView is dereferenced here, so initContentView must already have created it by the time
	// onCreate calls initWebView.
	WebSettings webSettings = mWebView.getSettings();
	webSettings.setJavaScriptEnabled(true);
	webSettings.setUseWideViewPort(true);
	webSettings.setLoadWithOverviewMode(true); // 网页默认自适应屏幕宽度
	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 禁用缓存
	webSettings.setDatabaseEnabled(true);
	String ua = Utils.getUserAgent(this, webSettings);
	webSettings.setUserAgentString(ua); // 设置UA
	webSettings.setGeolocationDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
	webSettings.setDomStorageEnabled(true);
	webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	    webSettings.setAllowUniversalAccessFromFileURLs(false);
	}
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	    webSettings.setMediaPlaybackRequiresUserGesture(false);// 是否需要手动开启才能播放多媒体文件

	// Below KitKat, images are switched off here and turned back on in onPageFinished once the
	// first page completes.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	    mWebView.getSettings().setLoadsImagesAutomatically(false);
	}

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
	    mWebView.removeJavascriptInterface("accessibility");
	    mWebView.removeJavascriptInterface("accessibilityTraversal");
	}

	mWebView.setHorizontalScrollBarEnabled(false);
	mWebView.setVerticalScrollBarEnabled(false);

	// 如果是WAP网络，进行代理设置
	if (NetUtils.isWap(this)) {
	    mWebView.setHttpAuthUsernamePassword(
		    NetUtils.getWapProxyIP(BaseWebViewActivity.this), "", "",
		    "");
	}

	mWebView.clearCache(true);

	BaseHybridJsInteraction defaultJsInterface = new DefaultHybridJsInteraction(
		this, mWebView, packageJson);
	// A subclass returning null falls back to the default bridge, which has only the base class
	// behaviour.
	jsInteraction = getHyBirdJsInteraction(mWebView, packageJson) != null ? getHyBirdJsInteraction(
		mWebView, packageJson) : defaultJsInterface;

	// Exposes jsInteraction to page scripts under the given name, so the page calls its
	// @JavascriptInterface methods through that global object.
	mWebView.addJavascriptInterface(jsInteraction, "ElongApp");

	mWebView.setWebChromeClient(new WebChromeClientImpl());
	mWebView.setWebViewClient(new WebViewClientImpl(this));
	// 如果是没有登陆时，需要清空可能存在的cookie
	if (!User.getInstance().isLogin())
	    CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Called by subclasses once the content is ready. A saved state wins and extras are then
     * ignored; otherwise the entry URL is loaded only after UpdateManager.checkFirstRun calls
     * back.
     */
    protected void loadUrl(final Bundle extras) {
	if (mSaveInstanceState != null) {
	    mWebView.restoreState(mSaveInstanceState);
	} else {
	    UpdateManager.getInstance(this).checkFirstRun(this, packageJson,
		    new Callback<Void>() {

			@Override
			public void callback(Void r) {
			    _loadUrl(extras);
			}
		    });
	}
    }

    @Override
    protected void initContentView() {
	LinearLayout contentLayout = new LinearLayout(this);
	setContentView(contentLayout);
	mWebView = new FastWebView(this);
	contentLayout.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null extras becomes an empty Bundle, gets the app parameters from processBundle, and is
     * merged by Utils.buildHyBirdUrl into the entry URL UpdateManager supplies; for example,
     * extras holding id yields id, origin, ref and h5cookieid, plus sessiontoken when logged in.
     */
    private void _loadUrl(final Bundle extras) {
	final Bundle tempBundle = (extras == null) ? new Bundle() : extras;
	processBundle(tempBundle);
	UpdateManager.getInstance(this).getEntryUrl(packageJson, new Callback<String>() {
		    @Override
		    public void callback(String url) {
			mWebView.loadUrl(Utils.buildHyBirdUrl(url, tempBundle));
		    }
		});
    }

    private void processBundle(Bundle bundle) {
	// 设置其他的参数
	bundle.putString("origin", "app");
	bundle.putString("ref", getH5Channel());
	bundle.putString("h5cookieid", Utils.getDeviceID(this));

	// The token is added only for a logged-in user with a non-empty token; otherwise the key is
	// absent.
	if (User.getInstance().isLogin() && !TextUtils.isEmpty(User.getInstance().getSessionToken()))
	    bundle.putString("sessiontoken", User.getInstance().getSessionToken());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
	// 处理图片加载
	if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
	    mWebView.getSettings().setLoadsImagesAutomatically(true);
	}
    }

    /**
     * Returning true stops the WebView loading the URL itself; the choice is left to
     * UpdateManager.isIntercept for this module.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	return UpdateManager.getInstance(this).isIntercept(url, packageJson);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
	    String description, String failingUrl) {
    }

    @Override
    protected void onDestroy() {
	mWebView.stopLoading();// 停止加载
	mWebView.removeAllViews();
	mWebView.destroy();
	// Clears the static reference only if it still points here, so an older activity destroyed
	// after a newer one was created does not null the newer reference.
	if (instance == this)
	    instance = null;
	super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Stores the WebView history in the Bundle that onCreate later keeps as mSaveInstanceState for
	// loadUrl.
	mWebView.saveState(outState);
    }

    @Override
    public void back() {
	// Back first walks the WebView history and leaves the activity only when there is no earlier
	// page.
	if (mWebView != null && mWebView.canGoBack())
	    mWebView.goBack();
	else {
	    super.back();
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
	// Routed by request code: 4001 passes the Intent to onContractResult, 2001 calls onLoginResult
	// only on RESULT_OK, and 3001 tells onPayResult whether the result was RESULT_OK; other codes
	// are ignored.
	if (requestCode == 4001) {
	    jsInteraction.onContractResult(data);
	} else if (requestCode == 2001) {
	    if (resultCode == Activity.RESULT_OK)
		jsInteraction.onLoginResult();
	} else if (requestCode == 3001) {
	    jsInteraction.onPayResult(resultCode == Activity.RESULT_OK);

	}
    };

    @Override
    protected void onStop() {
	super.onStop();
	// JavaScript stays off while the activity is stopped and is switched back on in onResume.
	mWebView.getSettings().setJavaScriptEnabled(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
	super.onResume();
	mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Set in onCreate and cleared in onDestroy; holds the most recently created activity of this
     * type.
     */
    public static BaseWebViewActivity instance;

    static class DefaultHybridJsInteraction extends BaseHybridJsInteraction {

	public DefaultHybridJsInteraction(Activity activity, WebView mWebView, PackageJson defaultPackageJson) {
	    super(activity, mWebView, defaultPackageJson);
	}
    }

}
