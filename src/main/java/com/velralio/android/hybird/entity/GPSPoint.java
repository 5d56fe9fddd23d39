/*
 * Immutable latitude/longitude pair in degrees, built by Utils.convertBaidu2GPS; the constructor
 * takes latitude first, then longitude.
 */
package com.velralio.android.hybird.entity;

/**
 * A WGS-84 (or GCJ-02) point in degrees.
 */
public class GPSPoint {

    private final double latitude;
    private final double longitude;

    public GPSPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
