package com.beltabex.stylephotocollage.app;

import com.beltabex.collageart.Application.CollageArtApplication;

/**
 * The device's memory tier, as the Application measured it at start.
 */
public class DeviceProfile {

    public static boolean isLowEndDevice() {
        return CollageArtApplication.lowMemory;
    }

    public static boolean isHighEndDevice() {
        return CollageArtApplication.highMemory;
    }
}
