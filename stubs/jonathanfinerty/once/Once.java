package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Once library (not served), with the names the code calls: remembers in the
 * app's preferences which one-off actions were done. e = beenDone, o = markDone, k = clearDone,
 * l = clearToDo.
 */
public class Once {
    private static SharedPreferences prefs;

    public static void initialise(Context context) {
        prefs = context.getSharedPreferences("once_done", Context.MODE_PRIVATE);
    }

    public static boolean e(String tag) {
        return prefs.getBoolean(tag, false);
    }

    public static void o(String tag) {
        prefs.edit().putBoolean(tag, true).apply();
    }

    public static void k(String tag) {
        prefs.edit().remove(tag).apply();
    }

    public static void l(String tag) {
        prefs.edit().remove("todo:" + tag).apply();
    }
}
