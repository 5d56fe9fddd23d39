/*
 * Checks the static NetUtils helpers against network state set up through Robolectric shadows.
 * Each step installs one NetworkInfo as the active network, and describe() then joins every
 * helper's answer into a single string, so one comparison covers them all. The Wi-Fi connection
 * info and the operator name are set once and stay in place for every step, so later steps change
 * only the type, subtype, APN and state.
 */
package com.velralio.android.hybird.utils;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.telephony.TelephonyManager.*;
import static com.velralio.android.hybird.utils.NetUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void wifiAndMobileNetworks() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Op");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // Wi-Fi is connected with no APN, so the expected string shows no WAP, a null proxy and
        // the WIFI suffix after the operator name.
        net(TYPE_WIFI, 0, null, State.CONNECTED);
        assertEquals("true 02:00:00:00:00:01 02:00:00:00:00:01 false null true Op Op;WIFI", describe());

        // The Wi-Fi entry is first marked DISCONNECTED so that it no longer reports as connected
        // once the mobile network becomes the active one.
        net(TYPE_WIFI, 0, null, State.DISCONNECTED);
        net(TYPE_MOBILE, NETWORK_TYPE_LTE, "CMWAP", State.CONNECTED);
        // The static s_macAddress keeps the address it read while on Wi-Fi, but getMacAddress is
        // now empty. The LTE subtype maps to 4G, and the CMWAP APN makes isWap true with proxy
        // 10.0.0.172.
        assertEquals("true 02:00:00:00:00:01  true 10.0.0.172 true Op Op;4G", describe());
        net(TYPE_MOBILE, NETWORK_TYPE_EDGE, "ctwap", State.CONNECTED);
        assertEquals("10.0.0.200 1", getWapProxyIP(app) + " " + getNetworkType(app));
        net(TYPE_MOBILE, NETWORK_TYPE_UMTS, "3gnet", State.CONNECTING);
        // A network that is only CONNECTING makes isNetworkReady false, the 3gnet APN is not
        // treated as WAP, and UMTS maps to 3G.
        assertEquals("false 02:00:00:00:00:01  false null true Op Op;3G", describe());
    }

    /**
     * The field order is fixed because every assertion compares the whole joined string;
     * s_macAddress is read straight from NetUtils to show the value it holds on to.
     */
    private String describe() {
        return isNetworkReady(app) + " " + s_macAddress + " " + getMacAddress(app) + " "
                + isWap(app) + " " + getWapProxyIP(app) + " " + isMobileNetwork(app) + " "
                + getCarrier(app) + " " + getCarrierNetworkType(app);
    }

    /**
     * The info is registered both under its type and as the active network, so helpers that look
     * up a type and helpers that read the active network see the same thing; the extra info
     * carries the APN name.
     */
    private void net(int type, int subType, String apn, State state) {
        NetworkInfo ni = ShadowNetworkInfo.newInstance(null, type, subType, true, state);
        shadowOf(ni).setExtraInfo(apn);
        var cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        cm.setNetworkInfo(type, ni);
        cm.setActiveNetworkInfo(ni);
    }
}
