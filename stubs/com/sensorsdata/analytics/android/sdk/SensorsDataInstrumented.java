package com.sensorsdata.analytics.android.sdk;

/** Stand-in for the Sensors analytics SDK's marker of tracked click methods: a marker only. */
public @interface SensorsDataInstrumented {
}
