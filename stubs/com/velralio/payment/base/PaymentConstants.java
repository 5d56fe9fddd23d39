// Stand-in for the maker's billing library (plain): its constants.
package com.velralio.payment.base;

public class PaymentConstants {

    public static final String WEIXIN_APPID = "YOUR_APP_ID";
}
