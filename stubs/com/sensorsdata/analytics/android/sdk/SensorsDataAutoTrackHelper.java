package com.sensorsdata.analytics.android.sdk;

import android.util.Log;
import android.view.View;

/** Stand-in for the Sensors analytics SDK's click tracking (an analytics service): clicks are only logged. */
public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
        Log.i("SensorsDataAPI", "click " + view.getId());
    }
}
