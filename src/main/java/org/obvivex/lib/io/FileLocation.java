package org.obvivex.lib.io;

/**
 * Where the files a resource names are read from: the app's assets or the device storage.
 */
public enum FileLocation {
    ASSETS, SDCARD
}
