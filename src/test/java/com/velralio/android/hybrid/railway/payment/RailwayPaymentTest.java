/*
 * Walks the railway pay flow under Robolectric: a bridge pay call must start the payment counter,
 * the counter must start the credit-card page, and that page must show the net price and return a
 * successful result. Each screen is built from the intent its predecessor started, so every step
 * depends on the one before. A second test checks the price with CA turned off.
 */
package com.velralio.android.hybrid.railway.payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.*;

import com.velralio.android.hybrid.railway.activity.WebViewActivity;
import com.velralio.android.hybrid.railway.dialog.DialogUtilsTest;
import com.velralio.payment.paymethod.creditcard.CreditCardPayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RailwayPaymentTest {

    /**
     * Returns the root of the activity's layout, the first child of the android.R.id.content
     * frame. The helpers rely on the price text being its child 0 and the pay button its child 1.
     */
    private static ViewGroup page(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String price(Activity a) {
        return ((TextView) page(a).getChildAt(0)).getText().toString();
    }

    @Test
    public void payOpensCounterAndCardPage() {
        WebViewActivity web = DialogUtilsTest.launch();
        DialogUtilsTest.bridge(web).pay("cb", "{\"bizType\":3,\"orderId\":\"o1\",\"totalPrice\":300,"
                + "\"caAmount\":50,\"caPayAmount\":20,\"isOpenCA\":true}");
        // The pay option reaches the counter only through this intent, and its request code is
        // expected to be 3001.
        ShadowActivity.IntentForResult toCounter = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(3001, toCounter.requestCode);
        RailwayPaymentCounterImpl counter = Robolectric
                .buildActivity(RailwayPaymentCounterImpl.class, toCounter.intent).setup().get();
        counter.payByCreditCard();
        Intent toCard = shadowOf(counter).getNextStartedActivityForResult().intent;
        assertEquals(RaiwayCreditCardPayImpl.class.getName(), toCard.getComponent().getClassName());
        assertEquals(1022, toCard.getIntExtra("bizType", 0));

        RaiwayCreditCardPayImpl card = Robolectric.buildActivity(RaiwayCreditCardPayImpl.class, toCard).setup().get();
        // The expected 250 is totalPrice 300 less caAmount 50, with isOpenCA true.
        assertEquals("RMB 250", price(card));
        Button pay = (Button) page(card).getChildAt(1);
        assertEquals("确认支付", pay.getText().toString());
        pay.performClick();
        // A click before any result only shows a toast and keeps the page open. processPayResullt
        // is what finishes it with RESULT_OK and CreditPayResult true.
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        card.processPayResullt();
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertTrue(shadowOf(card).getResultIntent().getBooleanExtra("CreditPayResult", false));

        // Drops the intents already recorded on the counter, so the assertNull below sees only
        // what resetCAPassword starts.
        shadowOf(counter).clearNextStartedActivities();
        counter.resetCAPassword();
        assertNull(shadowOf(counter).getNextStartedActivity());
        // resetCAPassword is expected to start nothing until this package is known to the shadow
        // package manager, and then to open its cash-password activity.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.velralio.android.myelong";
        shadowOf(counter.getPackageManager()).installPackage(plugin);
        counter.resetCAPassword();
        Intent reset = shadowOf(counter).getNextStartedActivity();
        assertEquals("com.velralio.android.myelong", reset.getComponent().getPackageName());
        assertEquals("com.velralio.android.myelong.MyElongCashSetPwdActivity", reset.getComponent().getClassName());
    }

    @Test
    public void priceWithoutCaSubtractsCaPayAmount() {
        // With isOpenCA false, the expected 280 is 300 less caPayAmount 20. The page is built from
        // this intent directly, without the counter.
        Intent order = new Intent().putExtra("totalPrice", 300.0).putExtra("caAmount", 50.0)
                .putExtra("caPayAmount", 20.0).putExtra("isOpenCA", false);
        RaiwayCreditCardPayImpl card = Robolectric.buildActivity(RaiwayCreditCardPayImpl.class, order).setup().get();
        assertEquals("RMB 280", price(card));
    }
}
