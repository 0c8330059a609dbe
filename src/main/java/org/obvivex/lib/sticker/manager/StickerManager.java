package org.obvivex.lib.sticker.manager;

import android.content.Context;

import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;

import java.util.Arrays;
import java.util.List;

/**
 * The stickers of one asset folder, found by file name once init has listed the folder.
 */
public class StickerManager {

    private final String folder;
    private Context context;
    private List<String> names = Arrays.asList();

    public StickerManager(String folder) {
        this.folder = folder;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void init() {
        try {
            names = Arrays.asList(context.getAssets().list(folder));
        } catch (Exception e) {
        }
    }

    /** The sticker of that file name, or null when the folder has none. */
    public WBImageRes getRes(String name) {
        if (!names.contains(name))
            return null;
        WBImageRes res = new WBImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(folder + "/" + name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(folder + "/" + name);
        res.setImageType(WBRes.LocationType.ASSERT);
        return res;
    }
}
