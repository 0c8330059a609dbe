package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

/**
 * Stand-in for GPUImage's native-library start-up: it loads no native code.
 */
public class GPUImageNativeLibrary {
    public static void initGpuNativeLibrary(Context context) {
    }
}
