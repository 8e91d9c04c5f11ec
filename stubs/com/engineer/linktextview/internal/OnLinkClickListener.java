package com.engineer.linktextview.internal;

import android.view.View;

/** Stand-in for the LinkTextView library (not served): a click on a matched word (a = onClick). */
public interface OnLinkClickListener {
    void a(View view, String content);
}
