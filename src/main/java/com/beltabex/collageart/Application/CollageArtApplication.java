/*
 * Sets up process-wide services at start-up and holds state that screens share through static
 * fields. onCreate stores the application context and initialises the bitmap disk cache, the GPU
 * image native library and remote configuration. It then sorts the device into a memory tier from
 * its heap limit in megabytes. setCachedBitmap and getCachedBitmap pass one bitmap between
 * screens: one screen stores it, a later one reads it, and passing null recycles the held bitmap.
 */
package com.beltabex.collageart.Application;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.view.WindowManager;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import com.beltabex.collageart.config.RemoteConfigManager;
import com.beltabex.stylephotocollage.app.App;

/**
 * Holds process-wide state: the app context, memory tier flags and one bitmap passed between
 * screens. App's start-up registers the shared typefaces and the AutoSave default.
 */
public class CollageArtApplication extends App {
    static Context appContext;
    public static boolean lowMemory, highMemory, mediumMemory;
    private WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
    int memoryClass;
    private static Bitmap cachedBitmap;

    public static Context getAppContext()
    {
        return appContext;
    }

    public static void setCachedBitmap(Bitmap bitmap)
    {
        // Only a null argument recycles the held bitmap; storing a new non-null bitmap just
        // replaces the reference and leaves the old one to whoever still uses it.
        if(bitmap == null && cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }
            cachedBitmap = null;
        }
        cachedBitmap = bitmap;
    }

    public static Bitmap getCachedBitmap()
    {

        return cachedBitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext =  getApplicationContext();
        org.obvivex.lib.io.BitmapDiskCache.init(this);
        final ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = activityManager.getMemoryClass();



        // The tiers split at 32 and 64 MB: a memory class of 32 is low, 48 is medium, and 64 or
        // more is high, so exactly one flag ends up true.
        lowMemory = activityManager.getMemoryClass() <= 32;
        if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64) {
            mediumMemory = true;
        }

        highMemory = activityManager.getMemoryClass() >= 64;

        GPUImageNativeLibrary.initGpuNativeLibrary(appContext);
        // Any failure in remote configuration is swallowed so that start-up still completes.
        try {
            RemoteConfigManager.getInstance().init(this);
        } catch( Exception e) {

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
