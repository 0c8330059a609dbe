package org.obvivex.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * A resource with a full-size image beside its icon (a background, a sticker, a border).
 */
public class WBImageRes extends WBRes {

    /** TITLE tiles the image, SCALE stretches it. */
    public enum FitType { TITLE, SCALE }

    public interface OnImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFailed();
    }

    protected String imageFileName;
    protected LocationType imageType;
    private FitType fitType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }

    /** Decodes the image now: a new bitmap, or null. */
    public Bitmap getImageBitmap() {
        return loadBitmap(imageType, imageFileName);
    }

    /**
     * Decodes the image on a worker thread through {@link #getImageBitmap()} and reports on the
     * main thread: the bitmap, or a failure when there is none.
     */
    public void getImageBitmap(Context context, final OnImageLoadListener listener) {
        if (this.context == null)
            setContext(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getImageBitmap();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null)
                            return;
                        if (bitmap == null)
                            listener.onImageLoadFailed();
                        else
                            listener.onImageLoadFinish(bitmap);
                    }
                });
            }
        }).start();
    }
}
