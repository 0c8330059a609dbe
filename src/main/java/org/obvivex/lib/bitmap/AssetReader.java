/*
 * Opens a stream on a file in the app's assets by its path; the caller must close it.
 */
package org.obvivex.lib.bitmap;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files of the app's assets.
 */
public class AssetReader {

    public static InputStream open(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }
}
