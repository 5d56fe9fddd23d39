/*
 * Round-trips each flag and string in the WXSharedPreferencesTools singleton through the
 * application's preferences, and checks that a null Context throws IllegalArgumentException on
 * both writes and reads.
 */
package com.velralio.android.hybird.wxapi;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WXSharedPreferencesToolsTest {

    @Test
    public void roundTripsAndRejectsNullContext() {
        Context app = RuntimeEnvironment.getApplication();
        WXSharedPreferencesTools wx = WXSharedPreferencesTools.getInstance();
        // The token has to be absent at the start, which holds because each Robolectric test gets
        // fresh preferences.
        assertNull(wx.getToken(app));
        wx.setIsWeiXinPay(app, true);
        wx.setIsFromLogin(app, true);
        wx.setWXPayResult(app, true);
        wx.saveToken(app, "t");
        wx.saveRefreshToken(app, "r");
        wx.saveWXCode(app, "c");
        // isWXResult stays false after the other setters and only setIsWX turns it on, so it is
        // stored separately from the pay result.
        assertEquals("truetruefalsetruetrc", "" + wx.isWeiXinPay(app) + wx.isFromLogin(app) + wx.isWXResult(app)
                + wx.isWXPaySuccess(app) + wx.getToken(app) + wx.getRefreshToken(app) + wx.getWXCode(app));
        wx.setIsWX(app, true);
        assertTrue(wx.isWXResult(app));
        assertThrows(IllegalArgumentException.class, () -> wx.saveToken(null, "t"));
        assertThrows(IllegalArgumentException.class, () -> wx.isWeiXinPay(null));
    }
}
