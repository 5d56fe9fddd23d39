// Stand-in for the maker's billing library (plain): holds the host's payment settings and clients.
package com.velralio.payment;

import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.UserClientUtil;

public class PaymentConfig {

    private static Class<?> wxPayActivity;
    private static Class<?> debugHttpActivity;
    private static String wxAppKey;
    private static boolean wxUseable;
    private static boolean debugOn;
    private static int paymentChannel;
    private static boolean useHttps;
    private static String apiUrl;
    private static boolean autoTestOn;
    private static PaymentCountlyUtils.CountlyClient countlyClient;
    private static PaymentLogWriter.LogWriterClient logWriter;
    private static UserClientUtil.UserClient userClient;

    public static void setWxPayActivity(Class<?> activity) {
        wxPayActivity = activity;
    }

    public static void setDebugHttpActivity(Class<?> activity) {
        debugHttpActivity = activity;
    }

    public static void setWxAppKey(String key) {
        wxAppKey = key;
    }

    public static void setWxUseable(boolean useable) {
        wxUseable = useable;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setPaymentChannel(int channel) {
        paymentChannel = channel;
    }

    public static void useHttpsForPayment(boolean https) {
        useHttps = https;
    }

    public static void setAPIUrl(String url) {
        apiUrl = url;
    }

    public static void setAutoTestOn(boolean on) {
        autoTestOn = on;
    }

    public static void setCountlyUtil(PaymentCountlyUtils.CountlyClient client) {
        countlyClient = client;
    }

    public static void setLogWriter(PaymentLogWriter.LogWriterClient client) {
        logWriter = client;
    }

    public static void setUserClient(UserClientUtil.UserClient client) {
        userClient = client;
    }

    public static PaymentCountlyUtils.CountlyClient getCountlyUtil() {
        return countlyClient;
    }

    public static UserClientUtil.UserClient getUserClient() {
        return userClient;
    }
}
