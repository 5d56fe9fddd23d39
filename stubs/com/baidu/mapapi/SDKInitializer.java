// Stand-in for a map SDK's start-up (not served by any registry): plain, there is no map engine to start.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

    /**
     * Only logs; the map SDK's initialize starts its map engine.
     */
    public static void initialize(Context context) {
        Log.i("SDKInitializer", "no map engine here; nothing to initialise");
    }
}
