package com.caldavio.smartvm.floatwindow;

/** Told when a floating window shows (overlay permission granted) or cannot show (no permission). */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
