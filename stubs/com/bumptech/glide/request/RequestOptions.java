package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for Glide's request options: only the disk cache strategy.
 */
public class RequestOptions {
    private DiskCacheStrategy diskCacheStrategy;

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public final DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }
}
