// Stand-in for the maker's billing library (plain): the signed-in user client the host hands it.
package com.velralio.payment.utils;

public class UserClientUtil {

    public interface UserClient {
        boolean isLogin();

        String getSessionToken();

        String getPassword();

        boolean isHasSetPwdForCashAccount();

        void setHasSetPwdForCashAccount(boolean flag);

        long getCardNo();
    }
}
