// Stand-in for the network library (not served by any registry): the app's session values sent with each request.
package com.velralio.framework.netmid.process;

public interface ISessionClient {
    String getDeviceId();

    double getLatitude();

    double getLongitude();

    String getSession();

    String getChannel();

    String getChanneldId();

    String getInnerFrom();

    String getMvtInfo();

    String getOuterFrom();

    String getUserTraceId();
}
