/*
 * Static helpers that choose the pixel size for exported images. A numeric value stored in
 * preferences decides the size returned by getImgQuality. getQualityForLevel maps a named level to
 * a size that grows with the device tier.
 */
package com.beltabex.stylephotocollage.activity;

import android.content.Context;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.beltabex.stylephotocollage.app.DeviceProfile;

import org.obvivex.lib.util.PreferencesUtil;
import org.obvivex.lib.util.ScreenInfoUtil;

public class ImageQualitySettings {

    public static boolean enabled = true;

    /**
     * 读取导出图片质量设置，未设置或无效时返回 960
     */
    public static int getImgQuality() {

        String fixValue = PreferencesUtil.get(CollageArtApplication.getAppContext(), "Setting", "ImgQuality");
        if (fixValue != null) {
            try {
                return Integer.parseInt(fixValue);
            } catch (Exception e) {
            }
        }
        return 960;
    }

    /**
     * The level is matched by substring in the order high, middle, lower, so a string containing
     * "high" always wins. The low-end check runs before the high-end check. For example, "middle"
     * on a device that is neither tier gives 800. An unmatched level gives 960, and a null level
     * throws.
     */
    public static int getQualityForLevel(String level) {
        if (level.contains("high")) {
            if (DeviceProfile.isLowEndDevice()) return 800;
            if (DeviceProfile.isHighEndDevice()) return 1280;
            return 960;
        }
        if (level.contains("middle")) {
            if (DeviceProfile.isLowEndDevice()) return 600;
            if (DeviceProfile.isHighEndDevice()) return 960;
            return 800;
        }
        if (level.contains("lower")) {
            if (DeviceProfile.isLowEndDevice()) return 480;
            if (DeviceProfile.isHighEndDevice()) return 800;
            return 612;
        }
        return 960;
    }


    public static boolean isWideScreen(Context context){
        // Counts as wide when the reported screen width is at least 800.
        return ScreenInfoUtil.screenWidth(context) >= 800;
    }

}
