/*
 * Decodes on a new thread for each call and posts the result, null included, to the listener.
 */
package org.obvivex.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Decodes an image off the main thread and hands it to the listener on the main thread.
 */
public class AsyncBitmapLoader {

    public static void loadBitmap(final Context context, final Uri uri, final int maxSide,
                                  final OnBitmapLoadListener listener) {
        // The handler is built on the calling thread but bound to the main looper, so the listener
        // always runs on the main thread, whichever thread called loadBitmap.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtil.loadBitmap(context, uri, maxSide);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapLoaded(bitmap);
                    }
                });
            }
        }).start();
    }
}
