package org.obvivex.lib.filter;

import android.graphics.Bitmap;

/**
 * Receives the bitmap an effect pass made.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
