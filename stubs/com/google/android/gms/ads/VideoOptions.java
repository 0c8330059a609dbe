package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' video options; no video is ever played.
 */
public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
