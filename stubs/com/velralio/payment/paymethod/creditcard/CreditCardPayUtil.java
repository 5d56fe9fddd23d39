// Stand-in for the maker's billing library (plain): a card pay request answers unpaid unless a test says paid.
package com.velralio.payment.paymethod.creditcard;

import android.util.Log;
import android.widget.Toast;

import com.velralio.payment.entity.CreditCardInfo;

public class CreditCardPayUtil {

    private static boolean answerPaid;

    /** Only for tests: makes the following requests answer paid. */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void requestPay(CreditCardPayDefaultActivity activity, String orderId, double caAmount,
            String notifyUrl, String tradeToken, int bizType, CreditCardInfo creditCardInfo, double totalPrice,
            boolean isOpenCA, double caPayAmount, int categoryId) {
        double due = totalPrice - (isOpenCA ? caAmount : caPayAmount);
        Log.i("CreditCardPayUtil", "order " + orderId + " bizType " + bizType + " category " + categoryId
                + " due " + due + " paid " + answerPaid);
        if (answerPaid) {
            activity.processPayResullt();
        } else {
            Toast.makeText(activity, "未支付", Toast.LENGTH_SHORT).show();
        }
    }
}
