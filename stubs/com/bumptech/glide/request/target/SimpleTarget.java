package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Glide's target that ignores failures unless told otherwise.
 */
public abstract class SimpleTarget<Z> implements Target<Z> {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
