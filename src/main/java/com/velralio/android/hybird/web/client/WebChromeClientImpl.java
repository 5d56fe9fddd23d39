/*
 * Grants geolocation access to every origin that asks, for this request only, since retain is
 * false.
 */
package com.velralio.android.hybird.web.client;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public class WebChromeClientImpl extends WebChromeClient {

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
