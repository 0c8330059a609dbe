/*
 * Builds the ordered list of sticker groups once per process and serves it through the WBManager
 * count and lookup methods. The constructor adds three built-in asset groups first, then groups
 * from the saved preference config, then groups from the native_sticker_json.json asset. Each JSON
 * entry is inserted at its own "position" index, so a later entry can push earlier ones along. A
 * saved-config group counts as new when its name was absent from the copy saved on the last
 * complete load, which is then replaced. An asset group counts as new once, when its version is at
 * least the app's versionCode. Locked entries may start the loader through checkLockState.
 */
package com.obvivex.libsticker.sticker2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.obvivex.libsticker.loader.StickerLoader;
import com.obvivex.libsticker.loader.config.ConfigKeys;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;
import org.obvivex.lib.util.PreferencesUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class StickerManager implements WBManager {

    /**
     * Created lazily by getInstance, the only caller of the private constructor, which passes a
     * null loader. Later calls return this same object and ignore their context.
     */
    private static StickerManager instance;
    private Context context;
    private List<Sticker> stickers = new ArrayList<Sticker>();
    private StickerLoader loader;
    /**
     * Cleared the first time checkLockState starts the loader, so the loader starts at most once
     * per construction.
     */
    private boolean showLockTip = true;

    private StickerManager(Context c, StickerLoader loader) {
        this.context = c;

        if (loader != null) {
            this.loader = loader;
        }

        // These three groups fill indices 0 to 2 before any JSON group goes in. An entry with
        // position 0 lands ahead of them, and one with position 1 splits them.
        Sticker sticker = createLocalSticker("Face U", "sticker/group/popular.png", "sticker/group/popular.png");
        stickers.add(sticker);

        sticker = createLocalSticker("emoji", "sticker/group/emoji_one.png", "sticker/group/emoji_one_select.png");
        stickers.add(sticker);

        sticker = createLocalSticker("heart", "sticker/group/emoji_two.png", "sticker/group/emoji_two_select.png");
        stickers.add(sticker);

        //oldConfig 保存上次的配置，用于比较配置是否有发生变化
        String oldConfig = PreferencesUtil.get(context, "config", "stickerconfigold");
        JSONArray stickerArrayOld = null;
        if (oldConfig != null) {
            try {
                JSONObject stickerConfigObject = new JSONObject(oldConfig);
                stickerArrayOld = stickerConfigObject.getJSONArray("stickers_data");
            } catch (Exception e) {
                // An unreadable old copy is treated as absent, so every saved-config group below
                // is marked new.
                stickerArrayOld = null;
            }
        }
        String config = PreferencesUtil.get(context, ConfigKeys.configKey, ConfigKeys.stickerConfigKey);
        if (config != null) {
            try {
                JSONObject stickerConfigObject = new JSONObject(config);
                JSONArray stickerArray = stickerConfigObject.getJSONArray("stickers_data");
                // position must lie between 0 and the current list size. With only the three
                // built-ins present, a first entry with position 5 makes add throw
                // IndexOutOfBoundsException. The catch below then ends the loop, the groups
                // already inserted stay, and the save after the loop is skipped.
                for (int i = 0; i < stickerArray.length(); i++) {
                    JSONObject sitckerConfig = stickerArray.getJSONObject(i);
                    String icon = sitckerConfig.getString("icon");
                    String iconSel = icon;
                    String name = sitckerConfig.getString("name");
                    // required entry; throws if missing
                    sitckerConfig.getString("image");
                    String stickers_name = sitckerConfig.getString("stickers");
                    int position = sitckerConfig.getInt("position");
                    int stickers_num = sitckerConfig.getInt("sticker_number");
                    int isLock = 0;
                    if(sitckerConfig.has("isLock")){
                        isLock = sitckerConfig.getInt("isLock");
                    }
                    if(showLockTip) {
                        checkLockState(isLock == 1, name);
                    }
                    if (stickerArrayOld != null) {
                        String nameOld = null;
                        // After this loop, nameOld holds the last name compared. On a match, the
                        // break leaves it equal to name, so the check below is false. With no
                        // match it holds a different name, and with an empty old array it stays
                        // null, so the group is added as new.
                        for (int j = 0; j < stickerArrayOld.length(); j++) {
                            JSONObject jsonObject = stickerArrayOld.getJSONObject(j);
                            nameOld = jsonObject.getString("name");
                            if (name.equals(nameOld)) {
                                sticker = createSticker(name, icon, iconSel, stickers_name, position, stickers_num, isLock, false, false);
                                stickers.add(position, sticker);
                                Log.e("initsticker", "1");
                                break;
                            }
                        }
                        if (!name.equals(nameOld)) {
                            sticker = createSticker(name, icon, iconSel, stickers_name, position, stickers_num, isLock, true, false);
                            stickers.add(position, sticker);
                            Log.e("initsticker", "2");
                        }
                    } else {
                        sticker = createSticker(name, icon, iconSel, stickers_name, position, stickers_num, isLock, true, false);
                        stickers.add(position, sticker);
                        Log.e("initsticker", "3");
                    }
                }
                // Runs only when every entry has parsed, so the next start compares against this
                // config; a failed load keeps the previous copy.
                PreferencesUtil.save(context, "config", "stickerconfigold", config);
            } catch (Exception e) {
                Log.e("initsticker fail", e.toString());
            }

        }
        // readNativeStickerJson never returns null. When the asset is missing it returns an empty
        // string, the JSONObject constructor throws, and the empty catch leaves the list with no
        // asset groups.
        String configNative = readNativeStickerJson(c);
        if (configNative != null) {
            try {
                JSONObject stickerConfigObject = new JSONObject(configNative);
                JSONArray stickerArray = stickerConfigObject.getJSONArray("stickers_data");
                for (int i = 0; i < stickerArray.length(); i++) {
                    JSONObject sitckerConfig = stickerArray.getJSONObject(i);
                    String icon = sitckerConfig.getString("icon");
                    String iconSel = icon;
                    String name = sitckerConfig.getString("name");
                    // required entry; throws if missing
                    sitckerConfig.getString("image");
                    String stickers_name = sitckerConfig.getString("stickers");
                    int position = sitckerConfig.getInt("position");
                    int stickers_num = sitckerConfig.getInt("sticker_number");
                    // version is required here; if it is missing, getInt throws and this entry and
                    // every later one are skipped.
                    int version = sitckerConfig.getInt("version");
                    int isLock = 0;
                    if(sitckerConfig.has("isLock")){
                        isLock = sitckerConfig.getInt("isLock");
                    }
                    if(showLockTip) {
                        checkLockState(isLock == 1, name);
                    }
                    // marked as new only the first time it is seen for this app version
                    if (version >= getVersionCode(c) && PreferencesUtil.get(context, "sticker_native_newtag", name) == null) {
                        // Reached only when version is at least the versionCode and no marker
                        // exists under sticker_native_newtag for this name. The save below writes
                        // that marker, with name as both key and value, so from the next start the
                        // group is not new.
                        sticker = createSticker(name, icon, iconSel, stickers_name, position, stickers_num, isLock, true, true);
                        stickers.add(position, sticker);
                        PreferencesUtil.save(context, "sticker_native_newtag", name, name);
                    } else {
                        sticker = createSticker(name, icon, iconSel, stickers_name, position, stickers_num, isLock, false, true);
                        stickers.add(position, sticker);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Throws NullPointerException when getAppPackageInfo returned null; inside the constructor,
     * that ends the asset loop through its catch.
     */
    public static int getVersionCode(Context ctx) {
        return getAppPackageInfo(ctx).versionCode;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }


    /**
     * Starts the loader only when a loader is set, the group is locked and nothing is stored under
     * configKey for this name. It then clears showLockTip, so later entries skip this check.
     */
    private void checkLockState(boolean isLock, String name) {
        if(loader != null){
            if(PreferencesUtil.get(context, ConfigKeys.configKey, name) == null && isLock){
                showLockTip = false;
                loader.initialize(context);
                // The Callback interface declares no methods, so this anonymous instance overrides
                // nothing.
                loader.setCallback(new StickerLoader.Callback() {

                });
            }
        }
    }

    public static StickerManager getInstance(Context context) {

        if (instance == null) {
            instance = new StickerManager(context, null);
        }

        return instance;
    }

    private static PackageInfo getAppPackageInfo(Context context) {
        try {
            // Any failure, including an unknown package name, is logged and turned into null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readNativeStickerJson(Context context) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            // Reads the whole asset in 4096-byte chunks; read returns -1 at the end of the stream,
            // which ends the loop.
            bis = new BufferedInputStream(context.getAssets().open("native_sticker_json.json"));
            byte[] buf = new byte[4096];
            int countRead;
            while ((countRead = bis.read(buf)) > 0) {
                os.write(buf, 0, countRead);
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            closeQuietly(bis);
        }

        // Decodes with the platform default charset. On IOException it still returns the bytes
        // read so far, which may be none.
        return os.toString();
    }

    @Override
    public int getCount() {
        return stickers != null ? stickers.size() : 0;
    }

    protected Sticker createLocalSticker(String name, String icon, String iconSel) {

        Sticker sticker = new Sticker();
        sticker.setContext(context);
        sticker.setName(name);
        sticker.setIconFileName(icon);
        // Built-in groups load their icons from the app's assets, while createSticker groups use
        // ONLINE.
        sticker.setIconType(WBRes.LocationType.ASSERT);
        sticker.setSelectedIconFileName(iconSel);

        return sticker;
    }

    protected Sticker createSticker(String name, String icon, String iconSel, String stickers, int position, int stickers_num, int isLock, boolean isNew, boolean isNative) {
        Sticker sticker = new Sticker();
        sticker.setContext(context);
        sticker.setName(name);
        sticker.setIconType(WBRes.LocationType.ONLINE);
        sticker.setNative(isNative);
        sticker.setIconFileName(icon);
        sticker.setSelectedIconFileName(iconSel);
        sticker.setStickersName(stickers);
        sticker.setStickerNumber(stickers_num);
        sticker.setPosition(position);
        // Only isLock equal to 1 locks the group; 0, a missing value (passed in as 0) or any other
        // number leaves it unlocked.
        sticker.setLocked(isLock == 1);
        sticker.setNew(isNew);

        return sticker;

    }

    @Override
    public WBRes getRes(int index) {
        return getSticker(index);
    }

    public Sticker getSticker(int index) {
        Sticker sticker = null;
        // Returns null only for an empty list; otherwise an index outside 0 to size - 1 throws
        // IndexOutOfBoundsException.
        if (stickers != null && stickers.size() > 0) {
            sticker = stickers.get(index);
        }
        return sticker;
    }

}
