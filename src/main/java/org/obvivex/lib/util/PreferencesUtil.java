package org.obvivex.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string settings, one SharedPreferences file per group name.
 */
public class PreferencesUtil {

    /** The stored value, or null when the key was never saved. */
    public static String get(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String file, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
