package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the newer support library's ContextCompat (support-v4 r7 has none): the one check
 * the app makes, handed to the platform.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
