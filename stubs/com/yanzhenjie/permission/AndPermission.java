/*
 * Stand-in for AndPermission (com.yanzhenjie:permission, not served), with the names the app calls:
 * a request answers from Android's own permission checks (granted or denied as the system holds them).
 */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class AndPermission {
    public static boolean hasPermissions(Context context, String[] permissions) {
        return denied(context, permissions).isEmpty();
    }

    /** hasPermissions for a fragment's context. */
    public static boolean hasPermissions(Fragment fragment, String[] permissions) {
        return hasPermissions(fragment.requireContext(), permissions);
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    private static List<String> denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
        }
        return denied;
    }

    public interface Action<T> {
        void onAction(T data);
    }

    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Request runtime() {
            return new Request(context);
        }
    }

    public static final class Request {
        private final Context context;
        private String[] permissions = new String[0];
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            granted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            denied = action;
            return this;
        }

        /**
         * Only reads what the system already holds and answers at once on the calling thread;
         * unlike AndPermission, it never shows the permission dialog, so anything not yet granted
         * goes straight to onDenied.
         */
        public void start() {
            List<String> missing = denied(context, permissions);
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(new ArrayList<>(java.util.Arrays.asList(permissions)));
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
