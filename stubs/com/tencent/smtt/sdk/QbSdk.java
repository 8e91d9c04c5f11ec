package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Tencent's X5 WebView SDK (a downloaded native browser core, not served): there is
 * no X5 core here, so canLoadX5 answers false and the init reports that the system WebView is used.
 */
public class QbSdk {
    private static final String TAG = "QbSdk";
    private static TbsListener tbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void reset(Context context) {
        Log.i(TAG, "reset");
    }

    public static void setNeedInitX5FirstTime(boolean need) {
    }

    public static void setDownloadWithoutWifi(boolean download) {
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        Log.i(TAG, "settings " + settings);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }
}
