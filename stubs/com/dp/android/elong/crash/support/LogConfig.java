// Stand-in for the host's crash-log library (not served by any registry): which reports are written.
package com.dp.android.elong.crash.support;

public class LogConfig {
    public boolean openAutoTest;
    /** Exceptions given to logException are written. */
    public boolean openDebug = true;
    /** Non-200 HTTP statuses are reported. */
    public boolean openMonitor;
    /** HTTP exceptions are reported. */
    public boolean openSendHttpException;
    public int WRITE_LOG_TO_WHERE;
}
