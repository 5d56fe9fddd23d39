/*
 * Exposes JavaScript-callable methods to a WebView for the railway pages. Each method posts its
 * work to the UI thread with runOnUiThread before touching the activity. pay registers
 * RailwayPaymentCounterImpl as the payment screen for this business type and then hands the call
 * to mInteraction. share parses the JSON into a ShareContent and passes its text to ElongShare.
 * appPage hands off to _appPage, which either closes the activity or opens a bus list screen from
 * a plugin. Exceptions are printed and not rethrown.
 */
package com.velralio.android.hybrid.railway.interaction;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.mantis.Mantis;
import com.dp.android.web.MyElongJsInteraction;
import com.velralio.android.hybird.entity.ShareContent;
import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.utils.StringUtils;
import com.velralio.android.hybird.web.interaction.BaseHybridJsInteraction;
import com.velralio.android.hybrid.railway.activity.WebViewActivity;
import com.velralio.android.hybrid.railway.payment.RailwayPaymentCounterImpl;
import com.velralio.android.hybrid.railway.share.ElongShare;

public class RailwayInteraction extends BaseHybridJsInteraction {

    /**
     * Key passed to MyElongJsInteraction.setPayActivity so that this business type maps to the
     * railway payment counter class.
     */
    private static final int BIZ_TYPE = 3;

    public RailwayInteraction (Activity activity, WebView webView, PackageJson defaultPackageJson) {
        super(activity, webView, defaultPackageJson);
    }

    @JavascriptInterface
    @Override
    public void pay(final String callback, final String option) {
        // JavaScript interface calls arrive on a WebView background thread, so the work is posted
        // to the UI thread and the JavaScript call returns before payment starts.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The counter class is registered, by its canonical name, before
                    // mInteraction.pay runs, so the later pay flow can find the railway screen.
                    MyElongJsInteraction.setPayActivity(BIZ_TYPE,
                            RailwayPaymentCounterImpl.class.getCanonicalName());
                    mInteraction.pay(callback, option);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void share(final String callback, final String param) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // An empty JSON param does nothing, unreadable JSON is only printed, and this method never
                // uses callback.
                if (!StringUtils.isEmptyJSONString(param)) {
                    try {
                        ShareContent shareContent = JSON.parseObject(param, ShareContent.class);
                        ElongShare.share(mActivity, shareContent.getShareContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void appPage(final String callback, final String param) {
        // callback is not passed on; only param decides what _appPage does.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                _appPage(param);
            }
        });
    }

    /**
     * 隐藏WebView Loading
     */
    @JavascriptInterface
    public void dismissLoading() {
        // Requires the hosting activity to be a WebViewActivity, since the cast happens inside the
        // posted Runnable.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ((WebViewActivity) mActivity).dismissDialog();
            }
        });
    }

    /**
     * JS跳转Native原生页面
     */
    private void _appPage(String param) {
        // Expects input such as {"type":"busList","jmpUrl":"..."}. Type index closes this web
        // activity. Type busList with a non-empty jmpUrl opens the bus plugin's list screen with
        // jmpUrl as an extra. Any other type is ignored.
        if (!StringUtils.isEmptyJSONString(param)) {
            try {
                // JSON that parses to an array or a plain value fails this cast and ends up in the
                // catch below.
                JSONObject node = (JSONObject) JSONObject.parse(param);
                String type = node.getString("type");
                // 关闭当前Webview Activity
                if ("index".equals(type)) {
                    mActivity.finish();
                } else if ("busList".equals(type)) {
                    String jmpUrl = node.getString("jmpUrl");
                    // A missing or empty jmpUrl skips the jump, and the web page stays open.
                    if (!TextUtils.isEmpty(jmpUrl)) {
                        Intent intent = Mantis.getPluginMainIntent(mActivity,
                                "com.velralio.android.bus",
                                "com.velralio.android.bus.activity.BusNumberListActivity");
                        intent.putExtra("jmpUrl", jmpUrl);
                        mActivity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
