// Stand-in for the host app's constants (not served by any registry): server base URLs from a setting.
package com.dp.android.elong;

public class AppConstants {

    /** Base URL of the servers; the "railway.server.url" setting points it at this machine. */
    public static String SERVER_URL = System.getProperty("railway.server.url", "http://127.0.0.1:8080/");

    public static final String SERVER_URL_OMSTRAIN = SERVER_URL + "omstrain/";
    public static final String SERVER_URL_OMSTRAIN_12306 = SERVER_URL + "omstrain12306/";
    public static final String SERVER_URL_NEWMYELONG = SERVER_URL + "myelong/";
    public static final String SERVER_URL_NEWTRAIN = SERVER_URL + "train/";
    public static final String SERVER_URL_MTOOLS = SERVER_URL + "mtools/";

    public static final boolean isMonitor = false;
    public static final boolean isSendHttpsExceptionOpen = false;
}
