// Stand-in for the analytics library (not served by any registry): how events are reported. Nothing is sent, so the server, key and support are not kept.
package com.velralio.mobile.countly.support;

import android.content.Context;

public class CountlyConfig {

    public final String appName;
    public boolean debug;
    public int clientType;

    public CountlyConfig(Context context, String appName, String serverUrl, String appKey,
            ICountlySupport support) {
        this.appName = appName;
    }

    /** With debug on, the log shows each event's segmentation too. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
