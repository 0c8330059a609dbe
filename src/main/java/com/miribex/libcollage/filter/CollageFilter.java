package com.miribex.libcollage.filter;

import android.graphics.Bitmap;

/**
 * A filtered copy of a collage photo; release recycles it.
 */
public class CollageFilter {

    private Bitmap result;

    public void release() {
        if (result != null && !result.isRecycled())
            result.recycle();
        result = null;
    }
}
