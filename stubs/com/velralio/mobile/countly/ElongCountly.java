// Stand-in for the analytics library (not served by any registry): keeps the events it is given in memory and logs them.
package com.velralio.mobile.countly;

import android.util.Log;

import com.velralio.mobile.countly.support.CountlyConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElongCountly {

    private static final String TAG = "ElongCountly";
    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static CountlyConfig config;

    public static void init(CountlyConfig countlyConfig) {
        config = countlyConfig;
    }

    public static void recordShowEvent(HashMap<String, Object> segmentation) {
        recordEvent("show", segmentation, 1);
    }

    public static void recordClickEvent(HashMap<String, Object> segmentation) {
        recordEvent("click", segmentation, 1);
    }

    public static void recordEvent(String key, HashMap<String, Object> segmentation, int count) {
        EVENTS.add(new Event(key, new HashMap<String, Object>(segmentation), count));
        Log.i(TAG, (config == null ? "" : config.appName + " (client " + config.clientType + ") ") + key + " x"
                + count + (config != null && config.debug ? " " + segmentation : ""));
    }

    /** Every event recorded in this process, oldest first. */
    public static List<Event> getEvents() {
        return EVENTS;
    }

    public static class Event {
        public final String key;
        public final Map<String, Object> segmentation;
        public final int count;

        Event(String key, Map<String, Object> segmentation, int count) {
            this.key = key;
            this.segmentation = segmentation;
            this.count = count;
        }
    }
}
