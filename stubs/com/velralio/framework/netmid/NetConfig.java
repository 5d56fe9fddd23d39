// Stand-in for the network library (not served by any registry): the settings every request uses.
package com.velralio.framework.netmid;

import android.content.Context;

import com.velralio.framework.netmid.process.ISessionClient;

public class NetConfig {

    static Context context;
    static String apiKey;
    static ISessionClient sessionClient;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Sent as the "apikey" header. */
    public static void setApiKey(String key) {
        apiKey = key;
    }

    /** Its session token and device id are read for each request. */
    public static void setSessionClient(ISessionClient client) {
        sessionClient = client;
    }
}
