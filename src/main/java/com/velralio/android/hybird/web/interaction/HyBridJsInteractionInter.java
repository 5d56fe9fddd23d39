/*
 * Methods the page can call through the JavaScript bridge; each takes the name of a page function
 * that receives the answer.
 */
package com.velralio.android.hybird.web.interaction;

import android.webkit.JavascriptInterface;

/**
 * BaseHybridJsInteraction reads the second argument of two-argument accountLogin as a JSON object
 * with an isOrderFillin key.
 */
public interface HyBridJsInteractionInter {
    // 会员登陆
    @JavascriptInterface
    public void accountLogin(String callback, String isOrderFillin);

    @JavascriptInterface
    public void accountLogin(String callback);

    // 更新组件
    @JavascriptInterface
    public void update(String callback, String moduleName);

    // 获取用户信息
    @JavascriptInterface
    public void accountGet(String callback);

    // 支付
    @JavascriptInterface
    public void pay(String callback, String params);

    // 发送短信
    @JavascriptInterface
    public void sendMessage(String callback, String params);

    @JavascriptInterface
    public void getTelephone(String callback);

    // 关闭页面
    @JavascriptInterface
    public void closeH5Page(String callback);

    // 跳原生页
    @JavascriptInterface
    public void appPage(String callback, String params);

    // 定位
    @JavascriptInterface
    public void locationGet(String callback);

    // 分享
    @JavascriptInterface
    public void share(String callback, String params);
}
