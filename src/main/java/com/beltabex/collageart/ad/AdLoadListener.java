/*
 * Callbacks AdmobNativeView fires when a native ad shows or fails.
 */
package com.beltabex.collageart.ad;

public interface AdLoadListener {
    void onAdLoaded();
    void onAdFailed();
}
