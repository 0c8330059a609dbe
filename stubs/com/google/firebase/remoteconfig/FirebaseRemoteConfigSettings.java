package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings. Developer mode only lifts the real service's
 * fetch throttling, which the local stand-in does not have.
 */
public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
