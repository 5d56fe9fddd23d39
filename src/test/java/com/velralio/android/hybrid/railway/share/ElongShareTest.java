/*
 * Checks the share popup that the web bridge opens. Share targets are faked by registering send
 * handlers and installed packages in Robolectric's shadow package manager, and the popup is read
 * back as the application's latest popup window. Rows are then clicked through its list to check
 * the intent that gets started. Dismissal, bad input and the toasts shown when no target or no
 * chat app exists are covered too.
 */
package com.velralio.android.hybrid.railway.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.*;

import com.velralio.android.hybrid.railway.R;
import com.velralio.android.hybrid.railway.dialog.DialogUtilsTest;
import com.velralio.android.hybrid.railway.interaction.RailwayInteraction;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElongShareTest {

    private android.app.Activity a;
    private RailwayInteraction bridge;

    @Before
    public void setUp() {
        a = DialogUtilsTest.launch();
        bridge = DialogUtilsTest.bridge(a);
    }

    /**
     * Makes pkg look like an app that accepts a text/plain send with the default category, whose
     * activity is pkg + ".Send". The label sits in nonLocalizedLabel so it is read without
     * resources.
     */
    private void target(String pkg, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Send";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.nonLocalizedLabel = label;
        Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, ri);
    }

    private PopupWindow share() {
        bridge.share("cb", "{\"shareContent\":\"hi\"}");
        // share returns no popup, so the popup is read back as the application's most recently
        // shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView list(PopupWindow w) {
        return w.getContentView().findViewById(R.id.popup_multicheck_list);
    }

    /**
     * Builds row i through the adapter with no view to recycle and reads its text view.
     */
    private static String row(ListView l, int i) {
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.share_list_item_textview))
                .getText().toString();
    }

    @Test
    public void shareSendsTextToSmsTarget() {
        target("com.example.sms", "Messaging");
        PopupWindow w = share();
        ListView l = list(w);
        assertEquals(1, l.getCount());
        // The row shows the fixed text asserted here, not the target's label "Messaging".
        assertEquals("短信", row(l, 0));
        // Passes a null view with position and id 0. The click must close the popup and start an
        // explicit send intent carrying the share content.
        l.performItemClick(null, 0, 0);
        assertFalse(w.isShowing());
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.sms.Send", sent.getComponent().getClassName());
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));

        w = share();
        w.getContentView().findViewById(R.id.bottom_popup_auto_select_close).performClick();
        assertFalse(w.isShowing());
        w = share();
        w.getContentView().performClick();
        assertFalse(w.isShowing());
        // Text that is not JSON must open no popup, so the latest popup stays w, and it must start
        // no activity.
        bridge.share("cb", "not json");
        assertSame(w, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void weChatRowsReachFriendAndMomentsAndLastSmsTargetWins() {
        PackageInfo mm = new PackageInfo();
        mm.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(mm);
        target("com.example.a", "短信");
        target("com.example.mail", "Mail");
        target("com.example.b", "Messenger");
        ListView l = list(share());
        // Two chat rows come first, then a single SMS row. No row is expected for the Mail target,
        // and only one row for com.example.a and com.example.b together.
        assertEquals(3, l.getCount());
        assertEquals("微信好友", row(l, 0));
        assertEquals("微信朋友圈", row(l, 1));
        assertEquals("短信", row(l, 2));
        l.performItemClick(null, 2, 2);
        // Of the two SMS-like targets, the one registered last is expected to be started.
        assertEquals("com.example.b", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        list(share()).performItemClick(null, 1, 1);
        Intent wx = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"), wx.getComponent());
        assertEquals("hi", wx.getStringExtra(Intent.EXTRA_TEXT));
        // Opens a second popup for an image share. Its row 0 must start the chat app's image
        // activity, with the bitmap passed as a content Uri.
        ElongShare.shareMultiContentToWeixin(a, new JSONObject(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).performItemClick(null, 0, 0);
        wx = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wx.getComponent().getClassName());
        assertEquals("content", ((Uri) wx.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void missingTargetsGiveToasts() {
        share();
        assertEquals("暂无分享应用", ShadowToast.getTextOfLatestToast());
        // The toast is cleared between calls so that each assertion reads the toast of its own
        // call.
        ShadowToast.reset();
        ElongShare.shareTextToWeixin(a, "hi");
        assertEquals("未安装微信，不能进行分享!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ElongShare.shareMultiContentToWeixin(a, new JSONObject(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertEquals("未安装微信，不能进行分享!", ShadowToast.getTextOfLatestToast());
        // Null shows that none of the three calls opened a popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
