package org.obvivex.lib.net.onlineImag;

import android.graphics.Bitmap;

/**
 * Network image loading; NetImageView reports each load through OnImageLoadListener.
 */
public class OnlineImageLoader {

    public interface OnImageLoadListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed(Exception exception);
    }
}
