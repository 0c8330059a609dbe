package org.obvivex.lib.onlinestore.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Decodes one image, from a URL or a file path, off the main thread. The listener hears on the
 * main thread; the result is the Bitmap, or null when it can't be read.
 */
public class AsyncImageLoader extends AsyncTask<String, Integer, Bitmap> {

    public interface OnImageLoadListener {
        void onStart();

        void onLoaded(Object result);

        void onProgress(Integer... values);
    }

    private final OnImageLoadListener listener;

    public AsyncImageLoader(OnImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        try {
            InputStream in = paths[0].contains("://") ? new URL(paths[0]).openStream() : new FileInputStream(paths[0]);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        listener.onLoaded(bitmap);
    }
}
