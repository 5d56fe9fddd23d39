/*
 * Java side of the page's JavaScript bridge. Each @JavascriptInterface method is called on the
 * WebView's bridge thread, so it moves to the UI thread with runOnUiThread and mostly delegates to
 * mInteraction, which gets the callback name and answers the page. Results from other activities
 * arrive through the final on...Result methods, which post to the WebView. Replies built here are
 * javascript:callback('json') strings.
 */
package com.velralio.android.hybird.web.interaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.web.MyElongJsInteraction;
import com.velralio.android.hybird.entity.AppToJsResult;
import com.velralio.android.hybird.update.callback.Callback;
import com.velralio.android.hybird.update.core.UpdateManager;
import com.velralio.android.hybird.update.entity.AppToJsUpdateEntity;
import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.utils.StringUtils;
import com.google.gson.Gson;

public abstract class BaseHybridJsInteraction implements
		HyBridJsInteractionInter {

	protected WebView mWebView;

	protected Activity mActivity;

	/**
	 * PackageJson of the hosting module; update passes it to UpdateManager.
	 */
	protected PackageJson mDefaultPackageJson;

	protected MyElongJsInteraction mInteraction;

	public BaseHybridJsInteraction(Activity activity, WebView mWebView,
			PackageJson defaultPackageJson) {
		this.mActivity = activity;
		this.mWebView = mWebView;
		this.mDefaultPackageJson = defaultPackageJson;
		// Built with the same activity and WebView, so every delegated call answers the page this
		// bridge is attached to.
		this.mInteraction = new MyElongJsInteraction(activity, mWebView);
	}

	@Override
	@JavascriptInterface
	public void accountLogin(final String callback) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mInteraction.accountLogin(callback);
			}
		});
	}

	@Override
	@JavascriptInterface
	public void accountLogin(final String callback, final String param) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// An empty JSON string does nothing, so the page's callback is never invoked. A
				// parse error, or a missing isOrderFillin key whose null Boolean fails to unbox,
				// leaves isOrderFillin false.
				if (!StringUtils.isEmptyJSONString(param)) {
					boolean isOrderFillin = false;
					try {
						JSONObject jsObject = (JSONObject) JSONObject
								.parse(param);
						isOrderFillin = jsObject.getBoolean("isOrderFillin");
					} catch (Exception e) {
						e.printStackTrace();
					}
					mInteraction.accountLogin(callback, isOrderFillin);
				}
			}
		});
	}

	@Override
	@JavascriptInterface
	public void update(final String callback, final String moduleNameJson) {
		mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The update result is serialized with Gson and returned to the page's
						// callback through callbackJs.
						UpdateManager
								.getInstance(mActivity)
								.update(mDefaultPackageJson,
										new Callback<AppToJsUpdateEntity>() {
											@Override
											public void callback(
													AppToJsUpdateEntity r) {
												String resultJson = new Gson()
														.toJson(r);
												callbackJs(resultJson, callback);
											}
										});
					}
				});

	}

	@Override
	@JavascriptInterface
	public void sendMessage(final String callback, final String param) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				_sendMessage(callback, param);
			}
		});
	}

	/**
	 * An empty param returns without calling back. Otherwise the SMS composer opens for phoneNum
	 * with message as its body; the finally block always answers, with error 0 and a null msg on
	 * success, or error 1 and msg unreadable when parsing or starting the activity throws.
	 */
	private void _sendMessage(String callback, String param) {
		if (!TextUtils.isEmpty(param)) {
			AppToJsResult result = new AppToJsResult();
			try {
				JSONObject jsObject = (JSONObject) JSONObject.parse(param);
				String message = jsObject.getString("message");
				String phoneNumber = jsObject.getString("phoneNum");
				Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
						+ phoneNumber));
				it.putExtra("sms_body", message);
				mActivity.startActivity(it);
				result.setError(0);
				result.setMsg(null);
			} catch (Exception e) {
				result.setError(1);
				result.setMsg("unreadable");
			} finally {
				String callbackParams = JSON.toJSONString(result);
				mWebView.loadUrl("javascript:" + callback + "('"
						+ callbackParams + "')");
			}
		}
	}

	@Override
	@JavascriptInterface
	public void pay(String callback, String param) {

	}

	@Override
	@JavascriptInterface
	public void locationGet(String callback) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mInteraction.locationGet(callback);
			}
		});
	}

	@Override
	@JavascriptInterface
	public void closeH5Page(String callback) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mInteraction.closeH5Page(callback);
			}
		});
	}

	@Override
	@JavascriptInterface
	public void accountGet(final String callback) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mInteraction.accountGet(callback);
			}
		});
	}

	@Override
	@JavascriptInterface
	public void getTelephone(final String callback) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mInteraction.getTelephone(callback);
			}
		});
	}

	@Override
	@JavascriptInterface
	public void appPage(String callback, final String param) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mInteraction.appPage(callback, param);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void share(String callback, String param) {

	}

	/**
	 * Called from onActivityResult; posting to the WebView runs mInteraction on its UI thread
	 * after work already queued there.
	 */
	public final void onPayResult(final boolean paySuccess) {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				mInteraction.onPayResult(paySuccess);
			}
		});

	}

	public final void onContractResult(final Intent data) {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				mInteraction.onContractResult(data);
			}
		});
	}

	public final void onLoginResult() {
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				mInteraction.onLoginResult();
			}
		});
	}

	/**
	 * From KitKat the call string runs through evaluateJavascript with its result ignored; below
	 * that, mInteraction.callbackJs is posted and gets the callback name and JSON separately.
	 */
	private void callbackJs(final String resultJson, final String callback) {
		final String call = "javascript:" + callback + "('" + resultJson
				+ "')";
		// 如果版本大于等于4.4使用evaluateJavascript调用，否则交给mInteraction回调。
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.evaluateJavascript(call, null);
		} else {
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					mInteraction.callbackJs(callback, resultJson);
				}
			});
		}
	}

}
