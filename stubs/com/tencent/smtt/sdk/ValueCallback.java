/* Stand-in for the X5 SDK's ValueCallback (see QbSdk): a value handed back. */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
