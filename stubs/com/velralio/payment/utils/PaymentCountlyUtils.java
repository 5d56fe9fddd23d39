// Stand-in for the maker's billing library (plain): the analytics client the host hands it.
package com.velralio.payment.utils;

public class PaymentCountlyUtils {

    public interface CountlyClient {
        void UserClientSpotClick(String buttonName, String dataFeild);

        void UserClientPageOpen(String pageName, String openType);

        void UserClientPageInfo(String pageName, String openType);
    }
}
