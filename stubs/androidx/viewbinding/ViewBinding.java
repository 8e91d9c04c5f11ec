package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX ViewBinding's interface (published on Google's Maven only, not on Maven
 * Central): what every generated binding class implements.
 */
public interface ViewBinding {
    View getRoot();
}
