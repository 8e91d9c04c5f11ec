package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Once library (not served): remembers in the app's preferences which one-off
 * actions were done.
 */
public class Once {
    private static SharedPreferences prefs;

    public static void initialise(Context context) {
        prefs = context.getSharedPreferences("once_done", Context.MODE_PRIVATE);
    }

    public static boolean beenDone(String tag) {
        return prefs.getBoolean(tag, false);
    }

    public static void markDone(String tag) {
        prefs.edit().putBoolean(tag, true).apply();
    }

    public static void clearDone(String tag) {
        prefs.edit().remove(tag).apply();
    }

    public static void clearToDo(String tag) {
        prefs.edit().remove("todo:" + tag).apply();
    }
}
