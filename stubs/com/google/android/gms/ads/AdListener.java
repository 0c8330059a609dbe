package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad event listener: callbacks that do nothing until overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
