// Stand-in for the host's device-location manager (not served by any registry): plain, it never gets a fix.
package com.velralio.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;

public class BDLocationManager {

    private static final BDLocationManager INSTANCE = new BDLocationManager();

    /** BD-09 position; null until located. */
    public BDLocation mCurrentLocation;
    public String mAddressName;
    public String mCityName;

    public static BDLocationManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("BDLocationManager", "no location service here; no fix until one is set");
    }

    public boolean isLocateSuccess() {
        return mCurrentLocation != null;
    }
}
