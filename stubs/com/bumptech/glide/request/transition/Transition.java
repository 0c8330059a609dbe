package com.bumptech.glide.request.transition;

/**
 * Stand-in for Glide's animation into a target; the stand-in does not animate and passes none.
 */
public interface Transition<R> {
}
