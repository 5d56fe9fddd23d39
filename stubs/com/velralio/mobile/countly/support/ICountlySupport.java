// Stand-in for the analytics library (not served by any registry): the app's answers sent with events.
package com.velralio.mobile.countly.support;

import com.velralio.myelong.usermanager.User;

public interface ICountlySupport {
    String getBizChannel();

    String getDeviceId();

    User getUser();

    String getPushId();

    boolean isNeedWriteCountlyDataToLocaltxt();

    GPSPoint getGPSPoint();
}
