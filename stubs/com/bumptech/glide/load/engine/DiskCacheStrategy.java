package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide's disk cache strategies; ALL keeps loaded images on disk.
 */
public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
