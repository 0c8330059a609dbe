package com.miribex.libcollage;

import android.content.Context;

import com.beltabex.stylephotocollage.activity.ImageQualitySettings;
import com.beltabex.stylephotocollage.app.DeviceProfile;

/**
 * The collage editor's device settings: memory tier, output size, and whether the bars take the
 * wide-screen ad sizes.
 */
public class CollageConfig {

    public static boolean isLowMemory;

    public static void init(Context context) {
        isLowMemory = DeviceProfile.isLowEndDevice();
    }

    /** Wide screens show the larger ad banner and bars, which take 110 dp more height. */
    public static boolean needsExtraMargin(Context context) {
        return ImageQualitySettings.isWideScreen(context);
    }

    /** Output width for a quality level ("high", "middle", "lower"). */
    public static int getOutputSize(String level) {
        return ImageQualitySettings.getQualityForLevel(level);
    }
}
