package org.obvivex.lib.photo;

import android.content.Context;

/**
 * The one loader the picker screens share: set up by init, let go by release.
 */
public class SharedPhotoLoader extends PhotoLoader {
    private static SharedPhotoLoader instance;

    private SharedPhotoLoader(Context context, FileDataSource dataSource) {
        super(context, dataSource);
    }

    public static void init(Context context, FileDataSource dataSource) {
        instance = new SharedPhotoLoader(context, dataSource);
    }

    public static SharedPhotoLoader getInstance() {
        return instance;
    }

    public static void release() {
        instance = null;
    }
}
