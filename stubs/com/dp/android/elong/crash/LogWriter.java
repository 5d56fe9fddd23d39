// Stand-in for the host's crash-log library (not served by any registry): every report goes to android.util.Log.
package com.dp.android.elong.crash;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.support.ILogSupport;
import com.dp.android.elong.crash.support.LogConfig;

public class LogWriter {

    private static final String TAG = "LogWriter";

    private static ILogSupport support;
    private static LogConfig logConfig = new LogConfig();

    public static void init(Context context, ILogSupport logSupport) {
        support = logSupport;
    }

    public static void config(LogConfig config) {
        logConfig = config;
    }

    public static void logException(String tag, int code, Exception e) {
        if (logConfig.openDebug) {
            Log.e(tag, "code " + code, e);
        }
    }

    public static void logException(String tag, String message, Exception e) {
        if (logConfig.openDebug) {
            Log.e(tag, message, e);
        }
    }

    /** Writes the crash with the page it happened on, where the host knows it. */
    public static void sendCrashLogToServer(Exception e, int code) {
        Activity top = support == null ? null : support.getTopActivity();
        Log.e(TAG, "crash " + code + (top == null ? "" : " on " + top.getClass().getName()), e);
    }

    public static void sendHttpStatus2Server(JSONObject header, String url, int status) {
        if (logConfig.openMonitor) {
            Log.w(TAG, "HTTP " + status + " from " + url + " header " + header);
        }
    }

    public static void sendHttpException2MonitorServer(JSONObject header, String url, Exception e) {
        if (logConfig.openSendHttpException) {
            Log.w(TAG, "HTTP exception from " + url + " header " + header, e);
        }
    }
}
