/*
 * Static helpers for the hybrid module: number parsing, the dialer, a device id, conversion from
 * BD-09 through GCJ-02 to WGS-84, the channel from manifest meta-data, AES encryption, the user
 * agent and URL query building. The methods are independent of one another; getTopActivity only
 * forwards to BaseActivity.
 */
package com.velralio.android.hybird.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import com.baidu.location.BDLocation;
import com.velralio.android.hybird.activity.BaseActivity;
import com.velralio.android.hybird.entity.GPSPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    private static final String DEFAULT_CHANNEL = "ewandroid";
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    // Krasovsky 1940 ellipsoid, used by the GCJ-02 offset.
    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3. Other values are parsed after toString
     * and trim, so " 42 " gives 42, while "4.2" or "abc" give the default.
     */
    public static int convertToInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callServerPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // A context that is not an activity has no task to start into, so NEW_TASK is needed
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * ANDROID_ID, or a random id kept in preferences when the device has none.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback is a random UUID stored once under "deviceId" in the "device" preferences,
        // so later calls return the same value until the app's data is cleared.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = sp.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("deviceId", id).commit();
            }
        }
        return id;
    }

    /**
     * The module has no push service, so there is no push id.
     */
    public static String getPushIDFromLocal() {
        return null;
    }

    /**
     * Converts a BD-09 location to GCJ-02 and, unless toGcj02Only, on to WGS-84.
     */
    public static GPSPoint convertBaidu2GPS(BDLocation location, boolean toGcj02Only) {
        if (location == null) {
            return null;
        }
        // These lines take the BD-09 offset out: they shift by fixed amounts, then correct the
        // radius z and the angle theta before turning back into lon/lat.
        double x = location.getLongitude() - 0.0065;
        double y = location.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double lon = z * Math.cos(theta);
        double lat = z * Math.sin(theta);
        if (toGcj02Only) {
            // GPSPoint takes latitude first.
            return new GPSPoint(lat, lon);
        }
        // The WGS-84 step evaluates the offset polynomials at the GCJ-02 point, relative to 105°E
        // and 35°N, and subtracts the result once.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // The offsets are scaled to degrees by dividing by the meridian radius a(1−e²)/W³ and the
        // parallel radius a·cosφ/W, with W = sqrtMagic.
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new GPSPoint(lat - dLat, lon - dLon);
    }

    /**
     * Polynomial plus sine terms of the shifted coordinates; at the call site x is the longitude
     * offset and y the latitude offset.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    public static Activity getTopActivity() {
        return BaseActivity.getTopActivity();
    }

    /**
     * The manifest's "CHANNEL" meta-data, else the default channel.
     */
    public static String getChannelID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key falls back to the default, and numeric meta-data values are turned
            // into text by String.valueOf.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the default
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * AES/ECB/PKCS5Padding keyed by the MD5 of the key, Base64 without line breaks.
     */
    public static String encryptByKey(String text, String key) {
        try {
            // MD5 always yields 16 bytes, so the cipher is AES-128 whatever the key's length. ECB
            // uses no IV, so the same text and key always give the same output.
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike StringUtils.isEmpty, a string of only whitespace counts as empty here.
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The WebView's user agent plus the module's token and version.
     */
    public static String getUserAgent(Context context, WebSettings webSettings) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version known
        }
        // If the version cannot be read, the agent ends in "hybrid/" with nothing after it.
        return webSettings.getUserAgentString() + " hybrid/" + version;
    }

    /**
     * Appends each bundle entry to the url as an encoded query parameter.
     */
    public static String buildHyBirdUrl(String url, Bundle bundle) {
        StringBuilder sb = new StringBuilder(url);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // The separator is chosen from the text built so far: '?' for the first parameter
                // unless url already contains one, '&' after that. "a.html" with x=1 and y="b c"
                // gives "a.html?x=1&y=b+c", in the bundle's key order.
                sb.append(sb.indexOf("?") < 0 ? '?' : '&');
                try {
                    // A null value is appended as the text "null".
                    sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(bundle.get(key)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }
}
