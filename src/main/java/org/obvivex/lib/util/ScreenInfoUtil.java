/*
 * Converts between dp and px and reads the screen size, with each call reading the context's
 * current display metrics through metrics().
 */
package org.obvivex.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion from the display metrics.
 */
public class ScreenInfoUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 10 dp
        // at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    /** Width in px. */
    public static int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Height in px. */
    public static int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidthDp(Context context) {
        return px2dip(context, screenWidth(context));
    }

    public static int screenHeightDp(Context context) {
        return px2dip(context, screenHeight(context));
    }
}
