package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sensors analytics SDK (an analytics service, not rebuilt): events are logged
 * and kept in memory, nothing is sent.
 */
public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private final List<String> events = new ArrayList<>();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        Log.i("SensorsDataAPI", eventName + " " + properties);
        events.add(eventName);
    }

    public synchronized List<String> trackedEvents() {
        return new ArrayList<>(events);
    }
}
