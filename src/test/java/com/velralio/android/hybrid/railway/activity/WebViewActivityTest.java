/*
 * Tests WebViewActivity as a whole. Each test builds the activity, finds the WebView and the
 * RailwayInteraction object registered under the JavaScript name ElongApp, and plays the page's
 * part by calling bridge methods. Answers to the page come back as javascript:cb('json') URLs
 * loaded into the WebView, so answer() reads the last loaded URL and answer(cb) unwraps and parses
 * it. Results from other apps are fed back with receiveResult, and the activity's next started
 * intent is read with started().
 */
package com.velralio.android.hybrid.railway.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.velralio.android.hybird.utils.Utils;
import com.velralio.android.hybrid.railway.interaction.RailwayInteraction;
import com.velralio.myelong.usermanager.User;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every launch call replaces these, and every helper reads them, so they always refer to the
     * most recently launched activity.
     */
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private WebView web;
    private RailwayInteraction bridge;

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * With a saved Bundle the activity is set up as a recreation and receives that state. The
     * method returns only once the WebView has loaded a first URL, because that load may happen
     * after setup returns.
     */
    private void launch(Intent intent, Bundle saved) throws Exception {
        controller = Robolectric.buildActivity(WebViewActivity.class, intent);
        controller = saved == null ? controller.setup() : controller.setup(saved);
        activity = controller.get();
        web = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        bridge = (RailwayInteraction) shadowOf(web).getJavascriptInterface("ElongApp");
        waitFor(() -> answer() != null);
    }

    /**
     * Fails with an assertion after 20 seconds instead of hanging; each round runs the pending
     * main-looper tasks and then sleeps so background threads can post more.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A real WebView calls JavaScript interface methods off the main thread, so the call runs on
     * its own thread and is joined; idling afterwards runs whatever it posted to the main thread,
     * such as the answer to the page.
     */
    private void page(Runnable call) throws Exception {
        Thread t = new Thread(call);
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String answer() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The prefix javascript:cb(' is the callback name plus 13 characters and the closing ') is 2
     * more. For cb "in" and javascript:in('{"error":0}'), the JSON runs from index 15 to the
     * length minus 2.
     */
    private JSONObject answer(String cb) {
        String a = answer();
        assertTrue(a, a.startsWith("javascript:" + cb + "('") && a.endsWith("')"));
        return JSON.parseObject(a.substring(cb.length() + 13, a.length() - 2));
    }

    /**
     * Compares parsed objects, so the key order in the answer does not matter.
     */
    private void answered(String cb, String json) {
        assertEquals(JSON.parseObject(json), answer(cb));
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Marks a package as installed so that bridge calls which target another app can find it in
     * the package manager.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void launchLoadsEntryPage() throws Exception {
        // The logged-in state is written before User.init reads it, so the entry URL carries the
        // session token.
        app.getSharedPreferences("user", 0).edit().putBoolean("isLogin", true).putString("sessionToken", "tk").commit();
        User.init(app);
        launch(launcher(), null);
        // The entry URL must point to a real file on disk under train/package.
        Uri url = Uri.parse(answer());
        assertTrue(new File(url.getPath()).isFile());
        assertTrue(url.getPath().endsWith("/train/package/index.html"));
        assertEquals("app", url.getQueryParameter("origin"));
        assertEquals("trainhybridandroid", url.getQueryParameter("ref"));
        assertEquals(Utils.getDeviceID(app), url.getQueryParameter("h5cookieid"));
        assertEquals("tk", url.getQueryParameter("sessiontoken"));
        // The user agent gains a hybrid version suffix, and universal access from file URLs stays
        // off even though the page itself is a local file.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" hybrid/9150.01.01"));
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The loading dialog opened at launch stays up until the page calls dismissLoading through
        // the bridge.
        page(bridge::dismissLoading);
        assertFalse(dialog.isShowing());

        // Pushing the current URL into history means the saved state holds an entry that the
        // recreated activity can restore.
        shadowOf(web).pushEntryToHistory(answer());
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        String first = answer();
        launch(new Intent(launcher()).putExtra("type", "entry"), saved);
        // Restored from saved state, the activity loads the same URL despite the type=entry extra,
        // and it shows a new loading dialog.
        assertEquals(first, answer());
        assertNotSame(dialog, ShadowDialog.getLatestDialog());

        dialog = ShadowDialog.getLatestDialog();
        // Without saved state, the extra intent values become query parameters, with the space in
        // from decoding back intact, and this launch shows no new dialog.
        launch(new Intent(launcher()).putExtra("type", "list").putExtra("from", "a b"), null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        url = Uri.parse(answer());
        assertEquals("list", url.getQueryParameter("type"));
        assertEquals("a b", url.getQueryParameter("from"));
    }

    @Test
    public void navigation() throws Exception {
        launch(launcher(), null);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        String entry = answer();
        // The client lets the entry page and an https URL load in the WebView, but it takes over a
        // file URL that climbs out of the package with ../.
        assertFalse(client.shouldOverrideUrlLoading(web, entry));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://127.0.0.1/x"));
        assertTrue(client.shouldOverrideUrlLoading(web, "file://" + Uri.parse(entry).getPath() + "/../../../x"));

        boolean[] cancelled = new boolean[1];
        // An SSL error is cancelled instead of allowed to proceed; the error itself is passed as
        // null, so the client decides without reading it.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        // Image loading is turned off first to show that onPageFinished turns it back on.
        web.getSettings().setLoadsImagesAutomatically(false);
        client.onPageFinished(web, entry);
        assertTrue(web.getSettings().getLoadsImagesAutomatically());

        // With two history entries the WebView can go back, so Back steps back within the page
        // instead of closing the activity.
        shadow.pushEntryToHistory(entry);
        shadow.pushEntryToHistory(entry + "#2");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        // Starting an ordinary URL leaves the activity open, while the alipay:back URL finishes it
        // with RESULT_OK.
        client.onPageStarted(web, entry, null);
        assertFalse(activity.isFinishing());
        client.onPageStarted(web, "alipay:back", null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeAnswersThroughSharedInteraction() throws Exception {
        install("com.velralio.android.myelong");
        launch(launcher(), null);
        String entry = answer();
        // With options {} nothing starts; with isOrderFillin true the started intent carries it;
        // with no options the login activity starts with isOrderFillin false.
        page(() -> bridge.accountLogin("in", "{}"));
        assertNull(started());
        page(() -> bridge.accountLogin("in", "{\"isOrderFillin\":true}"));
        assertTrue(started().getBooleanExtra("isOrderFillin", false));
        page(() -> bridge.accountLogin("in"));
        Intent login = started();
        assertEquals("com.velralio.android.myelong.LoginActivity", login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isOrderFillin", true));
        // A cancelled login sends no answer, so the last loaded URL is still the entry page; only
        // RESULT_OK answers the in callback with error 0.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entry, answer());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) answer("in").getInteger("error"));

        // No user is logged in during this test, so accountGet reports isLogin false.
        page(() -> bridge.accountGet("ag"));
        assertFalse(answer("ag").getBoolean("isLogin"));
        // getTelephone opens a picker, and an OK result that carries no data still answers with an
        // error, because no number was picked.
        page(() -> bridge.getTelephone("tel"));
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        answered("tel", "{\"error\":1,\"msg\":\"no number picked\"}");
        // Each round starts a new pay activity and feeds back its result: CANCELED answers with an
        // error, and OK answers with error 0.
        for (int code : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            page(() -> bridge.pay("pay", "{\"bizType\":3}"));
            shadowOf(activity).receiveResult(started(), code, null);
            shadowOf(Looper.getMainLooper()).idle();
            answered("pay", code == Activity.RESULT_OK ? "{\"error\":0}" : "{\"error\":1,\"msg\":\"not paid\"}");
        }
        // No location is available in the test, so locationGet answers with an error.
        page(() -> bridge.locationGet("loc"));
        answered("loc", "{\"error\":1,\"msg\":\"no location\"}");
        page(() -> bridge.closeH5Page("x"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendMessageOpensSmsComposer() throws Exception {
        launch(launcher(), null);
        // A valid message opens the SMS composer for the given number, with the text as sms_body,
        // and answers success.
        page(() -> bridge.sendMessage("sm", "{\"message\":\"hi there\",\"phoneNum\":\"10086\"}"));
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("hi there", sms.getStringExtra("sms_body"));
        answered("sm", "{\"error\":0}");
        // JSON that cannot be read starts nothing and answers with an error to the same callback.
        page(() -> bridge.sendMessage("sm", "not json"));
        assertNull(started());
        answered("sm", "{\"error\":1,\"msg\":\"unreadable\"}");
        // An empty argument sends no answer at all: the last loaded URL is still the earlier sm
        // reply.
        page(() -> bridge.sendMessage("x", ""));
        answered("sm", "{\"error\":1,\"msg\":\"unreadable\"}");
    }

    @Test
    public void appPageOpensBusListOrCloses() throws Exception {
        install("com.velralio.android.bus");
        launch(launcher(), null);
        // A type other than busList, a busList without jmpUrl, and broken JSON all do nothing: no
        // intent starts and the activity stays open.
        for (String p : new String[] {"{\"type\":\"x\",\"jmpUrl\":\"u\"}", "{\"type\":\"busList\"}", "{bad"}) {
            page(() -> bridge.appPage("cb", p));
        }
        assertNull(started());
        assertFalse(activity.isFinishing());
        // busList with a jmpUrl opens BusNumberListActivity in the bus package and passes jmpUrl
        // through unchanged, while type index finishes the activity.
        page(() -> bridge.appPage("cb", "{\"type\":\"busList\",\"jmpUrl\":\"http://127.0.0.1/b?a=1\"}"));
        Intent bus = started();
        assertEquals(new ComponentName("com.velralio.android.bus",
                "com.velralio.android.bus.activity.BusNumberListActivity"), bus.getComponent());
        assertEquals("http://127.0.0.1/b?a=1", bus.getStringExtra("jmpUrl"));
        page(() -> bridge.appPage("cb", "{\"type\":\"index\"}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateAnswersManagerResult() throws Exception {
        // Binds a free loopback port and closes it at once, so SERVER_URL points at a port where
        // nothing is listening and the update check fails; the static is restored in finally
        // because other tests read it.
        String server = AppConstants.SERVER_URL;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppConstants.SERVER_URL = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        try {
            launch(launcher(), null);
            // update answers through evaluated JavaScript instead of a loaded URL, and only after
            // the check has failed, so the test waits for that evaluation.
            page(() -> bridge.update("up", "{\"moduleName\":\"train\"}"));
            waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
            assertEquals("javascript:up('{\"err\":{\"code\":1,\"msg\":\"check update failed\"}}')",
                    shadowOf(web).getLastEvaluatedJavascript());
        } finally {
            AppConstants.SERVER_URL = server;
        }
    }
}
