package org.obvivex.lib.onlinestore.manager;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.lib.onlinestore.res.OnlineRes;
import org.obvivex.lib.util.PreferencesUtil;

/**
 * The downloaded material packs, one list per kind of material: sticker packs, and the packs of
 * a key such as OnlineBgStoreActivity.BACKGROUND. Each pack is a folder of material/&lt;key&gt;/
 * in the app's storage. The pickers read the packs in, use them, and release them when they close.
 */
public class MaterialPackRegistry {

    public static final String STICKER = "sticker";
    /** Preferences of the store: per key its list query, the pack names seen and the new marker. */
    public static final String PREFS = "onlinestore";

    private static final Map<String, List<OnlineRes>> packs = new HashMap<String, List<OnlineRes>>();
    private static Context context;

    public static File materialDir(Context context, String key) {
        return new File(context.getFilesDir(), "material/" + key);
    }

    /** The packs of a key now in storage, by name. */
    public static List<OnlineRes> readStoredPacks(Context context, String key) {
        List<OnlineRes> list = new ArrayList<OnlineRes>();
        File[] dirs = materialDir(context, key).listFiles();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (dir.isDirectory())
                    list.add(new OnlineRes(context, dir.getName(), dir.getPath()));
            }
        }
        return list;
    }

    /** Reads in the sticker packs. */
    public static void loadStickerPacks(Context context) {
        loadPacks(context, STICKER);
    }

    /** The sticker packs read in last. */
    public static List<OnlineRes> getStickerPacks() {
        return getPacks(STICKER);
    }

    /** Whether the store lists sticker packs that are new since it was last opened. */
    public static boolean hasNewStickerPacks() {
        return hasNewPacks(STICKER);
    }

    /** Reads in the packs of a key. */
    public static void loadPacks(Context context, String key) {
        MaterialPackRegistry.context = context.getApplicationContext();
        packs.put(key, readStoredPacks(context, key));
    }

    /** The packs of a key read in last; empty before. */
    public static List<OnlineRes> getPacks(String key) {
        List<OnlineRes> list = packs.get(key);
        return list != null ? list : new ArrayList<OnlineRes>();
    }

    /** Whether the store lists packs of a key that are new since it was last opened. */
    public static boolean hasNewPacks(String key) {
        return context != null && PreferencesUtil.get(context, PREFS, key + "_new") != null;
    }

    /** Forgets the packs read in. */
    public static void clearPacks() {
        packs.clear();
    }

    /** Deletes a file or a folder with all it holds. */
    public static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files)
                delete(f);
        }
        file.delete();
    }
}
