// Stand-in for the maker's billing library (plain): the crash log client the host hands it.
package com.velralio.payment.utils;

public class PaymentLogWriter {

    public interface LogWriterClient {
        void sendCrashLogToServer(Exception e, int i);

        void logException(String s1, String s2, Exception e);
    }
}
