/*
 * Drives WXPayEntryActivity in both directions. Launched with a wxPaymentUrl JSON extra, it builds
 * a pay request and starts the com.tencent.mm package. Launched or re-entered with a reply intent,
 * it finishes with a result code and records the outcome in WXSharedPreferencesTools. The
 * preferences singleton is shared with the activity, so the test sets the flag to true before each
 * reply to show that the reply clears it.
 */
package com.velralio.android.hybird.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.velralio.android.hybrid.railway.dialog.DialogUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final WXSharedPreferencesTools prefs = WXSharedPreferencesTools.getInstance();

    private ActivityController<WXPayEntryActivity> open(Intent intent) {
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    /**
     * Builds a reply the way one arrives, with command type and error code extras; only type 5
     * with code 0 is treated as paid in these tests.
     */
    private static Intent reply(int type, int errCode) {
        return new Intent().putExtra(IWXAPI.EXTRA_COMMAND_TYPE, type).putExtra(IWXAPI.EXTRA_ERR_CODE, errCode);
    }

    @Test
    public void payRequestGoesToWeChatAndPaidReplyReturnsOk() {
        DialogUtilsTest.launch();
        PackageInfo mm = new PackageInfo();
        mm.packageName = "com.tencent.mm";
        // Registers com.tencent.mm as installed, with a launcher activity, so the package manager
        // in the test can resolve it.
        shadowOf(app.getPackageManager()).installPackage(mm);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = mm.packageName;
        ri.activityInfo.name = "com.tencent.mm.Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mm.packageName), ri);

        ActivityController<WXPayEntryActivity> c = open(new Intent().putExtra("wxPaymentUrl",
                "{\"partnerId\":\"p1\",\"prepayId\":\"w1\",\"nonceStr\":\"n\",\"timeStamp\":\"9\","
                        + "\"package\":\"Sign=WXPay\",\"sign\":\"s\"}"));
        // The pay fields travel as extras on the started intent: prepayId is copied, and package
        // becomes packageValue.
        Intent sent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("w1", sent.getStringExtra("prepayId"));
        assertEquals("Sign=WXPay", sent.getStringExtra("packageValue"));
        // The activity stays open after sending the request, waiting for the reply.
        assertFalse(c.get().isFinishing());

        // The reply reaches the same instance through onNewIntent; type 5 with code 0 finishes
        // with RESULT_OK and stores success.
        c.newIntent(reply(5, 0));
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertTrue(prefs.isWXPaySuccess(app));
    }

    @Test
    public void unreadableRequestAndOtherRepliesCancel() {
        // Payment text that is not JSON shows a toast and finishes the activity straight away.
        WXPayEntryActivity a = open(new Intent().putExtra("wxPaymentUrl", "not json")).get();
        assertEquals("支付页面解析错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        prefs.setWXPayResult(app, true);
        // A type 5 reply with code -2, and then a type 1 reply with code 0, both end with
        // RESULT_CANCELED and clear the stored success flag.
        a = open(reply(5, -2)).get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(prefs.isWXPaySuccess(app));
        prefs.setWXPayResult(app, true);
        a = open(reply(1, 0)).get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(prefs.isWXPaySuccess(app));
    }
}
