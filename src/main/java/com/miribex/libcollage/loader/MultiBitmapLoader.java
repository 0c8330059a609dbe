package com.miribex.libcollage.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.obvivex.lib.bitmap.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes several pictures on a worker thread, each with its longer side at most maxSide.
 */
public class MultiBitmapLoader {

    public interface OnBitmapsLoadListener {
        void onStart();

        /** The pictures that decoded, in Uri order. */
        void onSuccess(List<Bitmap> bitmaps);

        void onFailure();
    }

    /** onStart runs at once on the caller's thread; the result comes on the main thread. */
    public static void loadBitmaps(final Context context, final List<Uri> uris, final int maxSide,
                                   final OnBitmapsLoadListener listener) {
        listener.onStart();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                boolean failed = false;
                try {
                    for (Uri uri : uris) {
                        Bitmap bitmap = BitmapUtil.loadBitmap(context, uri, maxSide);
                        if (bitmap != null)
                            bitmaps.add(bitmap);
                    }
                } catch (Throwable e) {
                    failed = true;
                }
                final boolean failure = failed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure)
                            listener.onFailure();
                        else
                            listener.onSuccess(bitmaps);
                    }
                });
            }
        }).start();
    }
}
