package com.bumptech.glide.load;

/**
 * Stand-in for Glide's origin of a loaded image.
 */
public enum DataSource {
    LOCAL,
    REMOTE
}
