// Stand-in for the host's crash-log library (not served by any registry): the host's answers for log reports.
package com.dp.android.elong.crash.support;

import android.app.Activity;

public interface ILogSupport {
    String getAddressName();

    String getCityName();

    double getLatitude();

    double getLongitude();

    String getPluginsVersionInfo();

    String getSessionToken();

    Activity getTopActivity();

    long getUserCardNo();

    String getUserPhoneNo();

    boolean isLocateSuccess();

    boolean isLogin();

    String getDeviceId();

    String getNewApiKey();
}
