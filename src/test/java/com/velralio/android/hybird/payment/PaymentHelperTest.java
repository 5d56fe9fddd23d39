/*
 * Checks that the payment module's countly and user clients, and the app's own event helpers, all
 * append to ElongCountly's event list with the expected keys and segments. It also checks that the
 * user client reads login data from the user preferences and writes through to the User singleton.
 */
package com.velralio.android.hybird.payment;

import static org.junit.Assert.*;

import com.velralio.android.hybird.countly.*;
import com.velralio.mobile.countly.ElongCountly;
import com.velralio.myelong.usermanager.User;
import com.velralio.payment.PaymentConfig;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PaymentHelperTest {

    @Test
    public void clientsReportEventsAndReadUser() {
        List<ElongCountly.Event> events = ElongCountly.getEvents();
        // Only events added after this index are compared, so events already in the shared list do
        // not matter.
        int n = events.size();
        var countly = PaymentConfig.getCountlyUtil();
        countly.UserClientPageOpen("payPage", "push");
        EventReportTools.sendHomeBannerEvent("b1", "/b");
        // Login is stored between the calls: the events before it carry status 2 and those after
        // it carry status 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putBoolean("isLogin", true)
                .putString("sessionToken", "s1").putLong("cardNo", 42).commit();
        countly.UserClientSpotClick("payPage", "pay");
        countly.UserClientPageInfo("payPage", "paid");
        CountlyEventManager.sendPageOpenEvent("trainListPage", "ticket");
        CountlyEventManager.sendClickEvent("trainListPage", "filter");
        StringBuilder s = new StringBuilder();
        for (ElongCountly.Event e : events.subList(n, events.size())) {
            // A TreeMap sorts the segment keys, so the string does not depend on the order of the
            // map.
            s.append(e.key).append(e.count).append(new TreeMap<>(e.segmentation)).append('\n');
        }
        assertEquals("show1{appt=3, ch=push, channelId=ewandroid, page=payPage, status=2}\n"
                + "click1{bannerId=b1, bannerUrl=/b, clickSpot=adbanner, page=homePage, status=2}\n"
                + "click1{clickSpot=pay, page=payPage, status=1}\n"
                + "info1{action=paid, ch=home, page=payPage, status=1}\n"
                + "show1{ch=ticket, page=trainListPage}\nclick1{clickSpot=filter, page=trainListPage}\n", s.toString());

        var user = PaymentConfig.getUserClient();
        assertEquals("true s1 42", user.isLogin() + " " + user.getSessionToken() + " " + user.getCardNo());
        // The value set through the payment client must be visible on User.getInstance().
        user.setHasSetPwdForCashAccount(true);
        assertTrue(User.getInstance().isHasSetPwdForCashAccount());
    }
}
