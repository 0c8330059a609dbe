package org.obvivex.lib.onlinestore.resource;

import android.content.Context;

import java.io.File;

import org.obvivex.lib.onlinestore.b.c;

/**
 * Clears the material that older versions kept on external storage (material/ in the app's
 * external files); packs now live in the app's own storage.
 */
public class StoreMaterialCleaner {

    public static void clearSdMaterial(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null)
            c.delete(new File(dir, "material"));
    }
}
