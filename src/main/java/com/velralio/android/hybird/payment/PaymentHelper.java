/*
 * Configures the payment module through static setters on PaymentConfig: the pay entry activity,
 * feature flags, channel and API url. It also registers adapters that route the module's analytics
 * events, crash logs and user queries to EventReportTools, LogWriter and the User singleton. Each
 * adapter method forwards its arguments unchanged. The User adapter reads the singleton on every
 * call, so its values follow login changes. Call this before any payment code relies on these
 * settings.
 */
package com.velralio.android.hybird.payment;

import android.content.Context;

import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.hybird.countly.EventReportTools;
import com.velralio.android.hybird.wxapi.WXPayEntryActivity;
import com.velralio.myelong.usermanager.User;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.utils.PaymentCountlyUtils;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.UserClientUtil;

public class PaymentHelper {
    public static void initPayment(Context context) {
        PaymentConfig.setWxPayActivity(WXPayEntryActivity.class);
        // Null here means no debug HTTP screen is registered.
        PaymentConfig.setDebugHttpActivity(null);

        PaymentConfig.setWxAppKey("YOUR_WECHAT_APP_ID");
        // Turns on the pay path that goes with the entry activity and app key set above.
        PaymentConfig.setWxUseable(true);
        PaymentConfig.setDebugOn(true);
        PaymentConfig.setPaymentChannel(9103);
        PaymentConfig.useHttpsForPayment(true);
        // Payment requests use the same server url constant as the rest of the app.
        PaymentConfig.setAPIUrl(AppConstants.SERVER_URL);
        PaymentConfig.setAutoTestOn(false);
        // Analytics adapter: the payment module reports button clicks, page opens and page info
        // through it.
        PaymentConfig.setCountlyUtil(new PaymentCountlyUtils.CountlyClient() {
            @Override
            public void UserClientSpotClick(String buttonName, String dataFeild) {
                EventReportTools.sendPageSpotEvent(buttonName, dataFeild);
            }

            @Override
            public void UserClientPageOpen(String pageName, String openType) {
                // Only page-open events need a context; the anonymous class captures initPayment's
                // context and keeps it for as long as the adapter lives.
                EventReportTools.sendPageOpenEvent(pageName, openType, context);
            }

            @Override
            public void UserClientPageInfo(String pageName, String openType) {
                EventReportTools.sendPageInfoEvent(pageName, openType);
            }
        });
        // Crash and exception logging adapter that hands the exception and its extra arguments to
        // LogWriter unchanged.
        PaymentConfig.setLogWriter(new PaymentLogWriter.LogWriterClient() {
            @Override
            public void sendCrashLogToServer(Exception e, int i) {
                LogWriter.sendCrashLogToServer(e, i);
            }

            @Override
            public void logException(String s1, String s2, Exception e) {
                LogWriter.logException(s1, s2, e);
            }
        });
        // Every method calls User.getInstance() when invoked instead of caching values, so the
        // payment module always sees the current user state.
        PaymentConfig.setUserClient(new UserClientUtil.UserClient() {
            @Override
            public boolean isLogin() {
                return User.getInstance().isLogin();
            }

            @Override
            public String getSessionToken() {
                return User.getInstance().getSessionToken();
            }

            @Override
            public String getPassword() {
                return User.getInstance().getPassword();
            }

            @Override
            public boolean isHasSetPwdForCashAccount() {
                return User.getInstance().isHasSetPwdForCashAccount();
            }

            // Writes back into User, so a change made by the payment module is seen by the rest of
            // the app.
            @Override
            public void setHasSetPwdForCashAccount(boolean flag) {
                User.getInstance().setHasSetPwdForCashAccount(flag);
            }

            @Override
            public long getCardNo() {
                return User.getInstance().getCardNo();
            }
        });
    }
}
