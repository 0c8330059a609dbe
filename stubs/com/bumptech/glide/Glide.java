package com.bumptech.glide;

import android.app.Activity;

/**
 * Stand-in for Glide's entry point. Its requests are loaded by Universal Image Loader.
 */
public class Glide {
    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }
}
