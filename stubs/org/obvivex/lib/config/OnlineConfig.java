package org.obvivex.lib.config;

import android.content.Context;

/**
 * Stand-in for the online-parameter service that the app asks for its parameters at each start.
 * There is no such server here and nothing reads the parameters, so update() fetches nothing.
 */
public class OnlineConfig {

    public static void update(String appKey, Context context) {
    }
}
