package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the old support library's Fragment (not on Maven Central): ARouter 1.5.2 checks a
 * route's instance against it; the app's fragments are AndroidX ones.
 */
public class Fragment {
    public void setArguments(Bundle args) {
    }
}
