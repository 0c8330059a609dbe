/*
 * Downloads an image by URL through the shared Universal Image Loader, with a default setup on
 * first use, and shows it in this view. The bitmap it downloaded is kept in netBitmap, so the next
 * successful load or recycle() recycles it. Bitmaps set on this view any other way are left alone.
 */
package org.obvivex.lib.net.onlineImag.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.obvivex.lib.net.onlineImag.OnlineImageLoader;

/**
 * An ImageView that downloads the picture at a URL (through Universal Image Loader) and shows it.
 * recycle() frees only the picture it downloaded.
 */
public class NetImageView extends ImageView {

    private Bitmap netBitmap;

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImageFromUrl(String url, final OnlineImageLoader.OnImageLoadListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is a shared singleton, so it is set up only when nothing has done that yet.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        loader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // A completion with no bitmap goes to the failure path, so the listener gets
                // onImageLoadFailed.
                if (bitmap == null) {
                    onLoadingFailed(uri, view, null);
                    return;
                }
                // The previous download is taken off the view before it is recycled, so the view
                // never draws a recycled bitmap.
                recycle();
                netBitmap = bitmap;
                setImageBitmap(bitmap);
                if (listener != null) listener.onImageLoaded(bitmap);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                // The fail reason is dropped; the exception names only the URL.
                if (listener != null) listener.onImageLoadFailed(new Exception("Failed to load " + uri));
            }
        });
    }

    public void recycle() {
        if (netBitmap == null) return;
        setImageBitmap(null);
        if (!netBitmap.isRecycled()) netBitmap.recycle();
        netBitmap = null;
    }
}
