package org.obvivex.lib.filter;

/**
 * Told when an effect has been applied to the picture.
 */
public interface EffectCallback {
    void onFinished();
}
