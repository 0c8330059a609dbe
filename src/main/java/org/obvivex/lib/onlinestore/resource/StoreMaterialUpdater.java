package org.obvivex.lib.onlinestore.resource;

import android.content.Context;

import org.json.JSONArray;
import org.obvivex.lib.onlinestore.activity.OnlineBgStoreActivity;
import org.obvivex.lib.onlinestore.activity.OnlineStickerStoreActivity;
import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;
import org.obvivex.lib.util.PreferencesUtil;

/**
 * Keeps the material index up to date: the store's lists that the stores have shown are read
 * again, and a pack they did not list before marks its kind new (the pickers show a marker
 * until the store is opened).
 */
public class StoreMaterialUpdater {

    private static final long INTERVAL = 24L * 60 * 60 * 1000;

    /** True when the index was never brought up to date, or a day ago. */
    public static boolean needsUpdate(Context context) {
        String time = PreferencesUtil.get(context, MaterialPackRegistry.PREFS, "update_time");
        return time == null || System.currentTimeMillis() - Long.parseLong(time) > INTERVAL;
    }

    /** Reads the lists again off the main thread. */
    public static void update(Context context) {
        final Context app = context.getApplicationContext();
        PreferencesUtil.save(app, MaterialPackRegistry.PREFS, "update_time", String.valueOf(System.currentTimeMillis()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                update(app, MaterialPackRegistry.STICKER);
                update(app, OnlineBgStoreActivity.BACKGROUND);
            }
        }).start();
    }

    private static void update(Context context, String key) {
        String query = PreferencesUtil.get(context, MaterialPackRegistry.PREFS, key + "_query");
        if (query == null)
            return;
        String names = "\n" + PreferencesUtil.get(context, MaterialPackRegistry.PREFS, key + "_names");
        try {
            JSONArray list = OnlineStickerStoreActivity.readList(query);
            for (int i = 0; i < list.length(); i++) {
                if (!names.contains("\n" + list.getJSONObject(i).getString("name") + "\n"))
                    PreferencesUtil.save(context, MaterialPackRegistry.PREFS, key + "_new", "yes");
            }
        } catch (Exception e) {
            // the store can't be reached: the index stays as it was
        }
    }
}
