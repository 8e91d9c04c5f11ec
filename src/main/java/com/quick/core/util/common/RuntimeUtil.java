/*
 * Wraps common Android system services (notifications, clipboard, package manager) in static
 * helpers that the app calls with any Context, so no state is kept between calls. Notification
 * cancelling either clears everything or cancels a single id built from two numeric strings.
 * Launch-intent lookup finds the launcher activity's class name and hands it to buildLaunchIntent,
 * which builds an explicit launcher intent with new-task flags. The package lookups swallow
 * NameNotFoundException and return a fallback instead: null for getPackageInfo, "" for
 * getVersionName and getMetaDataValue, false for isPackageInstalled.
 */
package com.quick.core.util.common;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class RuntimeUtil {

    /**
     * 取消该应用的所有通知
     *
     * @param context context
     */
    public static void cancelNotificationsFor(Context context) {
        // Passing null for both ids makes cancelNotification take its cancel-all branch.
        cancelNotification(null, null, context);
    }

    /**
     * 取消指定通知
     *
     * @param socketId       socketId
     * @param notificationId notificationId
     * @param context        context
     */
    public static void cancelNotification(String socketId, String notificationId, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // If either id is null or empty, every notification this app posted is removed, not just
        // one.
        if (TextUtils.isEmpty(socketId) || TextUtils.isEmpty(notificationId)) {
            notificationManager.cancelAll();
        } else {
            // Fallback id used when either string fails to parse; since the sum is assigned only
            // after both parses succeed, "3" and "x" cancels id 1.
            int id = 1;
            try {
                // The notification id is the numeric sum of both strings, e.g. socketId "3" and
                // notificationId "4" cancel id 7; sums past Integer.MAX_VALUE wrap around under
                // int arithmetic.
                id = Integer.parseInt(socketId) + Integer.parseInt(notificationId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            notificationManager.cancel(id);
        }

    }

    /**
     * 复制到剪切板
     *
     * @param context context
     * @param content 要复制的文本
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The label is only shown to the user as a description of the clip; the copied text is
            // content.
            ClipData clipData = ClipData.newPlainText("示例应用", content);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * 判断APP是否安装
     *
     * @param context     context
     * @param packageName packageName
     * @return 是否已经安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for basic package info only; the lookup serves purely as an existence
            // check.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo != null;
    }

    /**
     * 当前应用程序的启动activity
     *
     * @param context context
     * @return 启动 Intent
     */
    public static Intent getLaunchIntent(Context context) {
        String packageName = context.getPackageName();

        PackageManager packageManager = context.getPackageManager();

        Intent launchIntentToCheck = packageManager.getLaunchIntentForPackage(packageName);

        ComponentName componentName = launchIntentToCheck.getComponent();

        String className = componentName.getClassName();

        // Passing the resolved class name means buildLaunchIntent takes its explicit-component
        // branch rather than the package-manager fallback.
        return RuntimeUtil.buildLaunchIntent(context, packageName, className);

    }

    /**
     * 构建启动 Intent
     *
     * @param context     context
     * @param packageName 应用包名
     * @param className   Activity 类名
     * @return 启动 Intent
     */
    public static Intent buildLaunchIntent(Context context, String packageName, String className) {

        Intent launchIntent;
        // A non-empty class name produces an explicit MAIN/LAUNCHER intent aimed at that exact
        // activity; an empty or null one defers to the package manager's default launcher intent,
        // which may be null.
        if (!TextUtils.isEmpty(className)) {
            launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setComponent(new ComponentName(packageName, className));
        } else {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }

        if (launchIntent != null) {
            // NEW_TASK lets the intent be started from a non-Activity context;
            // RESET_TASK_IF_NEEDED brings an existing task to its root state as a launcher tap
            // would.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        return launchIntent;
    }

    /**
     * 清单文件设置的键值对
     * @param context 上下文
     * @param name 键
     * @return 值String类型
     */
    public static String getMetaDataValue(Context context, String name)
    {
        String packageName = context.getPackageName();

        PackageManager packageManager = context.getPackageManager();

        // Default returned when the package lookup fails, there is no meta-data bundle, or the key
        // is absent.
        String value = "";

        try
        {
            // GET_META_DATA is required; without it the metaData bundle is not filled in.
            Bundle metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;

            if (metaData != null)
            {
                Object o = metaData.get(name);
                if (o != null)
                {
                    // Non-string meta-data values are stringified, so an integer entry of 42 is
                    // returned as "42".
                    value = o.toString();
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 获取包信息
     * @param context 上下文
     * @return 包信息
     */
    public static PackageInfo getPackageInfo(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Null when the lookup fails, which callers must check for.
        return packageInfo;
    }

    /**
     * 应用包裹名称
     * @param context 上下文
     * @return 应用包名 String
     */
    public static String getPackageName(Context context) {
        // Throws NullPointerException if getPackageInfo returns null.
        return getPackageInfo(context).packageName;
    }

    /**
     * 获取应用版本
     * @param context 上下文
     * @return 应用版本号 String
     */
    public static String getVersionName(Context context) {

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return packageInfo.versionName;
        }

        // Empty string rather than null, so callers can use the result directly in text.
        return "";
    }

}
