package org.obvivex.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapLoadListener {
    /** The decoded bitmap, or null when it could not be decoded. */
    void onBitmapLoaded(Bitmap bitmap);
}
