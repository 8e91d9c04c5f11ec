package com.engineer.linktextview.internal;

import android.view.View;

/** Stand-in for the LinkTextView library (not served): a click on a matched word. */
public interface OnLinkClickListener {
    void onClick(View view, String content);
}
