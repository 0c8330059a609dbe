package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes; the stand-in banner shows nothing, so they carry
 * no size.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();

    private AdSize() {
    }
}
