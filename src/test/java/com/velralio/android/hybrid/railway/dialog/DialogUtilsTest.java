/*
 * Tests the dialog helpers from a live WebViewActivity: the loading dialog shown at launch,
 * NomalMessageDialog through DialogUtils, the HTTP error and timeout dialogs, and how
 * NomalMessageDialog shows its divider lines. Clicks are recorded into got by the shared listener
 * or by the error listener, so each test checks the order of button codes or requests. launch and
 * bridge are public and static because other test classes reuse them.
 */
package com.velralio.android.hybrid.railway.dialog;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.velralio.android.hybrid.railway.R;
import com.velralio.android.hybrid.railway.activity.WebViewActivity;
import com.velralio.android.hybrid.railway.interaction.RailwayInteraction;
import com.velralio.framework.netmid.ElongRequest;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /**
     * Collects, in order, the which code of each click or the request handed to an error listener.
     */
    private final List<Object> got = new ArrayList<Object>();
    private final OnClickListener listener = (d, which) -> got.add(which);

    public static WebViewActivity launch() {
        return Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    /**
     * Finds the WebView by its place in the content view and returns the object registered under
     * ElongApp.
     */
    public static RailwayInteraction bridge(Activity a) {
        ViewGroup c = a.findViewById(android.R.id.content);
        WebView w = (WebView) ((ViewGroup) c.getChildAt(0)).getChildAt(0);
        return (RailwayInteraction) shadowOf(w).getJavascriptInterface("ElongApp");
    }

    /**
     * Returns null for a view that is not VISIBLE, so a hidden button or title reads as null
     * instead of as its leftover text.
     */
    private static String text(Dialog d, int id) {
        View v = d.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    /**
     * Every button tested here also dismisses its dialog.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void dialogsShownFromThePage() {
        WebViewActivity a = launch();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The progress view's AnimationDrawable background runs while the dialog shows and stops
        // once the page dismisses it.
        AnimationDrawable anim = (AnimationDrawable) loading.findViewById(R.id.progressbar_toast).getBackground();
        assertTrue(loading.isShowing() && anim.isRunning());
        bridge(a).dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing() || anim.isRunning());

        // The YESDIAL type supplies its own button labels beside the given title and message, and
        // its negative button reports BUTTON_NEGATIVE.
        NomalMessageDialog d = DialogUtils.showConfirmDialog(a, "T", "M", listener,
                DialogUtils.CONFIRMDIALOG_TYPE_YESDIAL);
        assertEquals(Arrays.asList("T", "M", "继续预订", "电话预订"), Arrays.asList(text(d, R.id.dialog_title),
                text(d, R.id.dialog_message), text(d, R.id.dialog_positive_button), text(d, R.id.dialog_negative_button)));
        click(d, R.id.dialog_negative_button);
        // A null title hides the whole title container, and a negative text of 0 hides the
        // negative button.
        d = DialogUtils.showConfirmDialog(a, null, "M", R.string.confirm, 0, listener);
        assertNull(text(d, R.id.dialog_negative_button));
        assertEquals(View.GONE, d.findViewById(R.id.dialog_title_container).getVisibility());
        click(d, R.id.dialog_positive_button);
        assertEquals(Arrays.asList(BUTTON_NEGATIVE, BUTTON_POSITIVE), got);

        // Without a listener the info dialog can be cancelled; with one it cannot.
        DialogUtils.showInfo(a, null, "i");
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        DialogUtils.showInfo(a, null, "i", listener);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        // The positive button of the network-unavailable dialog opens the system settings.
        DialogUtils.showNetworkUnavailableDialog(a);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_positive_button);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Once the activity is finishing, showConfirmDialog shows nothing and returns null.
        a.finish();
        assertNull(DialogUtils.showConfirmDialog(a, "T", "M", listener));
    }

    @Test
    public void httpErrorAndTimeoutDialogs() {
        WebViewActivity a = launch();
        boolean[] cancelled = {false};
        // Overrides cancel to record that the timeout dialog cancelled the request.
        ElongRequest req = new ElongRequest(null) {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        IHttpErrorConfirmListener l = new IHttpErrorConfirmListener() {
            public void onHttpErrorConfirm(ElongRequest r) {
                got.add(r);
            }

            public void onHttpContinue(ElongRequest r) {
                got.add(r == req ? "continue" : r);
            }
        };
        HttpErrorDialog.showConfirmWithDail(a, req, "err", l);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("err", text(d, R.id.dialog_message));
        // The positive button passes the request to onHttpErrorConfirm, while the negative button
        // starts a dial intent for tel:4001234567 instead.
        click(d, R.id.dialog_positive_button);
        assertEquals(Arrays.asList(req), got);
        HttpErrorDialog.showConfirmWithDail(a, req, "err", l);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_negative_button);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // One timeout dialog is bound once and shown twice. Positive calls onHttpContinue;
        // negative cancels the request and calls neither listener method, so got stays at two
        // entries.
        HttpTimeoutDialog t = new HttpTimeoutDialog(a).bindHttpErrorConfirmListener(l);
        t.bindRequest(req);
        t.show();
        assertEquals("网络不给力", text(t, R.id.dialog_message));
        click(t, R.id.dialog_positive_button);
        assertEquals(Arrays.asList(req, "continue"), got);
        t.show();
        click(t, R.id.dialog_negative_button);
        assertTrue(cancelled[0]);
        assertEquals(2, got.size());
    }

    @Test
    public void dividersFollowVisibleButtons() {
        // The first divider shows only when both the positive and negative buttons are visible,
        // and the second only when the neutral and negative buttons are both visible.
        NomalMessageDialog d = new NomalMessageDialog(launch());
        d.setListener(listener);
        d.setPositiveText("p");
        d.show();
        assertLines(d, View.GONE, View.GONE);
        d.setNegativeText("n");
        d.show();
        assertLines(d, View.VISIBLE, View.GONE);
        d.setNeutralText("x");
        d.show();
        assertLines(d, View.VISIBLE, View.VISIBLE);
        // The neutral button reports BUTTON_NEUTRAL to the listener.
        click(d, R.id.dialog_neutral_button);
        assertEquals(Arrays.asList(BUTTON_NEUTRAL), got);

        // A second dialog with only neutral, and then negative, shows that positive is not needed
        // for the second divider.
        NomalMessageDialog n = new NomalMessageDialog(d.getContext());
        n.setNeutralText("x");
        n.show();
        assertLines(n, View.GONE, View.GONE);
        n.setNegativeText("n");
        n.show();
        assertLines(n, View.GONE, View.VISIBLE);
    }

    private static void assertLines(Dialog d, int line, int line2) {
        assertEquals(line, d.findViewById(R.id.dialog_line_button).getVisibility());
        assertEquals(line2, d.findViewById(R.id.dialog_line2_button).getVisibility());
    }
}
