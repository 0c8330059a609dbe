/*
 * Unlike Glide, disk caching happens only with DiskCacheStrategy.ALL, whereas Glide's default
 * AUTOMATIC keeps remote images on disk. Every result is reported with isFirstResource true and a
 * null transition, and its DataSource is only REMOTE for URLs starting with http or LOCAL
 * otherwise, never a memory or disk cache source.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for Glide's request builder. It loads a URL into a drawable through Universal Image
 * Loader (set up with its defaults if the app has not done so) and reports the outcome to the
 * RequestListener first, then, unless the listener returns true, to the target.
 */
public class RequestBuilder {
    private final Context context;
    private final RequestOptions options;
    private final String model;
    private RequestListener<Drawable> listener;

    RequestBuilder(Context context, RequestOptions options, String model) {
        this.context = context;
        this.options = options;
        this.model = model;
    }

    public RequestBuilder listener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    public void into(final ImageView view) {
        into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
            }
        });
    }

    public <Y extends Target<Drawable>> Y into(final Y target) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(options.getDiskCacheStrategy() == DiskCacheStrategy.ALL).build();
        loader.loadImage(model, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // Universal Image Loader "completes" an empty URL with no bitmap: Glide fails it.
                if (bitmap == null) {
                    failed(target, new GlideException("No image at " + uri, null));
                    return;
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                DataSource source = uri.startsWith("http") ? DataSource.REMOTE : DataSource.LOCAL;
                if (listener == null || !listener.onResourceReady(drawable, model, target, source, true)) {
                    target.onResourceReady(drawable, null);
                }
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                failed(target, new GlideException("Failed to load " + uri + ": " + reason.getType(), reason.getCause()));
            }
        });
        return target;
    }

    private void failed(Target<Drawable> target, GlideException e) {
        if (listener == null || !listener.onLoadFailed(e, model, target, true)) {
            target.onLoadFailed(null);
        }
    }
}
