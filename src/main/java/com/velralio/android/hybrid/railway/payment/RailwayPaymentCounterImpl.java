/*
 * Railway payment counter built on AbsPaymentCounterActivity by overriding its hooks: the bizType
 * value, the isUseHongbaoFormCA flag, the credit card screen class and the CA password reset
 * intent.
 */
package com.velralio.android.hybrid.railway.payment;

import android.content.Context;
import android.content.Intent;

import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.payment.AbsPaymentCounterActivity;

public class RailwayPaymentCounterImpl extends AbsPaymentCounterActivity {

    protected void setBizType() {
        bizType = 1022;
    }

    protected boolean isUseHongbaoFormCA() {
        return true;
    }

    public Class<?> getCreditCardPayActivity() {
        return RaiwayCreditCardPayImpl.class;
    }

    /**
     * Returns null when the plugin intent cannot be built; the exception is logged under the tag
     * BaseActivity.
     */
    protected Intent getCAPasswordResetActivityIntent(Context activity) {
        Intent intent = null;
        try {
            intent = Mantis.getPluginIntent(activity, "com.velralio.android.myelong",
                    "MyElongCashSetPwdActivity");
        } catch (Exception e) {
            LogWriter.logException("BaseActivity", -2, e);
        }
        return intent;
    }
}
