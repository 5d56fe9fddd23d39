/*
 * Credit card pay screen for the railway counter. onCreate sets the pay button text and the total
 * to show, then reports a page-open event. processRefreshView recomputes the same text.
 * processPayResullt returns RESULT_OK with CreditPayResult true and goes back. next forwards the
 * chosen card and the order fields to CreditCardPayUtil.requestPay.
 */
package com.velralio.android.hybrid.railway.payment;

import android.content.Intent;
import android.os.Bundle;

import com.velralio.android.hybird.countly.EventReportTools;
import com.velralio.android.hybrid.railway.R;
import com.velralio.payment.entity.CreditCardInfo;
import com.velralio.payment.paymethod.creditcard.CreditCardPayDefaultActivity;
import com.velralio.payment.paymethod.creditcard.CreditCardPayUtil;
import com.velralio.payment.utils.PaymentUtil;

/**
 * 信用卡支付界面实现
 */
public class RaiwayCreditCardPayImpl extends CreditCardPayDefaultActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化页面数据
        initView();

        // The event is sent after the view is set, under page name creditPayPage and channel
        // railway.
        EventReportTools.sendPageOpenEvent("creditPayPage",
                                           "railway", this);
    }

    /**
     * 设置支付按钮与应付总价
     */
    protected void initView() {

        setPayButtonContent(getString(R.string.confirm_pay));

        // The shown total is totalPrice minus caPayAmount, or totalPrice minus caAmount when
        // isOpenCA is set. For example, totalPrice 100 with caAmount 30 and isOpenCA gives 70
        // before formatting.
        String payPriceTotalStr = PaymentUtil.doubleFormat(totalPrice - caPayAmount);

        String showTotalStr = getPriceString(payPriceTotalStr, "RMB");
        if (isOpenCA) {
            payPriceTotalStr = PaymentUtil.doubleFormat(totalPrice - caAmount);

            showTotalStr = getPriceString(payPriceTotalStr, "RMB");
        }

        setPayPriceTotalStr(showTotalStr);
    }

    public void processRefreshView() {
        initView();
    }

    /**
     * The result extra lets the calling counter tell a credit card success apart from a plain back
     * press.
     */
    public void processPayResullt() {
        setResult(RESULT_OK, new Intent().putExtra("CreditPayResult", true));
        back();
    }

    public void next(CreditCardInfo creditCardInfo) {

        // The card type id is mapped through getProductId into the category id that is sent with
        // the pay request.
        int categoryId = getProductId(creditCardInfo.getCreditCardType().getId());
        CreditCardPayUtil.requestPay(this, orderId, caAmount, notifyUrl, tradeToken, bizType,
                creditCardInfo, totalPrice, isOpenCA, caPayAmount, categoryId);
    }
}
