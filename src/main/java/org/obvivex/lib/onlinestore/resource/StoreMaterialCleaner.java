package org.obvivex.lib.onlinestore.resource;

import android.content.Context;

import java.io.File;

import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;

/**
 * Clears the material that older versions kept on external storage (material/ in the app's
 * external files); packs now live in the app's own storage.
 */
public class StoreMaterialCleaner {

    public static void clearSdMaterial(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null)
            MaterialPackRegistry.delete(new File(dir, "material"));
    }
}
