package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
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

    /** Without the X5 core no file type opens in its reader. */
    public static boolean isSuportOpenFile(String fileName, int mode) {
        return false;
    }

    /** Without the X5 core the file goes to an app of the system that views it. */
    public static int openFileReaderListWithQBDownload(Context context, String filePath, ValueCallback<String> callback) {
        return openFileReader(context, filePath, null, callback);
    }

    public static int openFileReader(Context context, String filePath, HashMap<String, String> params, ValueCallback<String> callback) {
        android.net.Uri uri = android.net.Uri.fromFile(new java.io.File(filePath));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW)
                .setDataAndType(uri, android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT)))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            if (callback != null) callback.onReceiveValue("openFileReader open in system");
            return 3;
        } catch (android.content.ActivityNotFoundException e) {
            if (callback != null) callback.onReceiveValue("no app to open " + filePath);
            return -1;
        }
    }
}
