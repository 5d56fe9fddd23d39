// Stand-in for the host's account library (not served by any registry): the signed-in user, kept in SharedPreferences "user".
package com.velralio.myelong.usermanager;

import android.content.Context;
import android.content.SharedPreferences;

public class User {

    private static User instance = new User(null);

    private final SharedPreferences prefs;

    private User(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** (Re)loads the user from what is stored; logged out when nothing is. */
    public static void init(Context context) {
        instance = new User(context.getSharedPreferences("user", Context.MODE_PRIVATE));
    }

    public static User getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return prefs != null && prefs.getBoolean("isLogin", false);
    }

    public String getSessionToken() {
        return prefs == null ? null : prefs.getString("sessionToken", null);
    }

    public long getCardNo() {
        return prefs == null ? 0 : prefs.getLong("cardNo", 0);
    }

    public String getPhoneNo() {
        return prefs == null ? null : prefs.getString("phoneNo", null);
    }

    public String getPassword() {
        return prefs == null ? null : prefs.getString("password", null);
    }

    public boolean isHasSetPwdForCashAccount() {
        return prefs != null && prefs.getBoolean("hasSetPwdForCashAccount", false);
    }

    public void setHasSetPwdForCashAccount(boolean flag) {
        if (prefs != null) {
            prefs.edit().putBoolean("hasSetPwdForCashAccount", flag).apply();
        }
    }
}
