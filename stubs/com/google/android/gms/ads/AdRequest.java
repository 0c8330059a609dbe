package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request; it carries nothing.
 */
public final class AdRequest {
    /** The error code the stand-ins answer every load with: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
