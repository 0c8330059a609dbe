/*
 * Unlike Glide's, this manager follows no lifecycle: requests are never paused or cleared.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for Glide's request manager: starts requests with its default options.
 */
public class RequestManager {
    private final Context context;
    private RequestOptions defaultOptions = new RequestOptions();

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        defaultOptions = options;
        return this;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, defaultOptions, url);
    }
}
