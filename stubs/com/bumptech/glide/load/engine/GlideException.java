package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide's load failure.
 */
public final class GlideException extends Exception {
    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
