// Stand-in for the analytics library (not served by any registry): a WGS-84 point sent with events.
package com.velralio.mobile.countly.support;

public class GPSPoint {

    public final double latitude;
    public final double longitude;

    public GPSPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
