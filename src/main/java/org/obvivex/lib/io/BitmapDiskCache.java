package org.obvivex.lib.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmaps kept as PNG files under a key, in the app's cache folder once init has run, else in
 * <external storage>/.tmpb/. Writes are synchronous, so the caller may recycle right after.
 */
public class BitmapDiskCache {

    private static File folder;

    public static void init(Context context) {
        folder = context.getCacheDir();
    }

    private static File file(String key) {
        File dir = folder != null ? folder
                : new File(Environment.getExternalStorageDirectory(), ".tmpb");
        dir.mkdirs();
        return new File(dir, key);
    }

    public static void saveBitmap(String key, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
        }
    }

    /** The bitmap saved under key, or null. */
    public static Bitmap loadBitmap(String key) {
        return BitmapFactory.decodeFile(file(key).getPath());
    }

    public static void deleteBitmap(String key) {
        file(key).delete();
    }
}
