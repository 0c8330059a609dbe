package org.obvivex.lib.photo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads the albums on a thread of its own and hands them to the listener on the main thread.
 */
public class PhotoLoader {
    private final Context context;
    private final FileDataSource dataSource;
    private OnPhotoLoadListener listener;

    public PhotoLoader(Context context, FileDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    public void setOnPhotoLoadListener(OnPhotoLoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final OnPhotoLoadListener l = listener;
        new Thread(() -> {
            final PhotoAlbumData data = dataSource.query(context);
            handler.post(() -> l.onPhotoLoaded(data));
        }).start();
    }
}
