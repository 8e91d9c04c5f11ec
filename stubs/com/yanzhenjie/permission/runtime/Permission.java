/* Stand-in for AndPermission's permission names (see AndPermission), with the names the app calls. */
package com.yanzhenjie.permission.runtime;

import android.Manifest;

public final class Permission {
    public static final String CAMERA = Manifest.permission.CAMERA;

    public static final class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] STORAGEANDCAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }
}
