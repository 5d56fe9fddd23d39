/*
 * Checks how JSONInterfaceManager builds the public request JSON from stored state: the user
 * preferences, a RequestHeader saved under LocalHeader, and the token saved through
 * WXSharedPreferencesTools. It compares the V2 form with the extra fields plus its two added keys,
 * the request-type flags of the V3, GET and DELETE forms, and the header's session token after
 * logout.
 */
package com.velralio.android.hybird.utils;

import static com.velralio.android.hybird.utils.JSONInterfaceManager.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.hybird.entity.RequestHeader;
import com.velralio.android.hybird.wxapi.WXSharedPreferencesTools;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class JSONInterfaceManagerTest {

    @Test
    public void publicJsonFormsFromStoredHeader() {
        Context app = RuntimeEnvironment.getApplication();
        // With no header stored under LocalHeader yet, the header builder throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> buildPublicJSONHeader(new JSONObject(), app));
        app.getSharedPreferences("user", 0).edit().putBoolean("isLogin", true)
                .putString("sessionToken", "s1").putLong("cardNo", 42).commit();
        RequestHeader header = new RequestHeader();
        // The header is refreshed after the login preferences are written and then saved as JSON
        // under LocalHeader, the state the builders below read.
        header.refreshAccessToken();
        app.getSharedPreferences("LocalHeader", 0).edit().putString("header", JSON.toJSONString(header)).commit();
        WXSharedPreferencesTools.getInstance().saveToken(app, "wx1");

        JSONObject v2 = buildPublicJSONV2(app);
        // remove returns each checked value and strips it, so only the extra fields remain for the
        // equality check below.
        assertEquals("wx1", v2.remove("AccessToken"));
        JSONObject h = (JSONObject) v2.remove("Header");
        // The header's AccessToken is the session token s1, not the stored wx1, and the trailing
        // space shows that PHONEMODEL is empty.
        assertEquals("s1 ewandroid s1 ", h.get("SessionToken") + " " + h.get("ChannelId") + " " + h.get("AccessToken")
                + " " + h.get("PHONEMODEL"));
        JSONObject extra = buildPublicJSONExtra(new JSONObject());
        assertEquals("{CardNo=42, Key=YOUR_ENCRYPTION_KEY, isLogin=true, isNewJavaApi=true, uid=42, "
                + "wrapperId=ika0000000}",
                new TreeMap<>(extra).toString());
        // V2 is therefore exactly the extra fields plus AccessToken and Header.
        assertEquals(extra, v2);
        // V3 sets isGetRequest false, while the GET and DELETE forms set their own flag to true.
        assertEquals("false true true", buildPublicJSONV3(app).get("isGetRequest") + " "
                + buildPublicJSONGet(app).get("isGetRequest") + " "
                + buildPublicJSONDelete(app).get("isDeleteRequest"));
        assertEquals("s1", buildPublicJSONHeader(new JSONObject(), app).getJSONObject("Header").get("AccessToken"));
        app.getSharedPreferences("user", 0).edit().remove("sessionToken").commit();
        // Once the session token is removed, the header carries an empty string rather than null.
        assertEquals("", buildPublicJSON(app).getJSONObject("Header").get("SessionToken"));
    }
}
