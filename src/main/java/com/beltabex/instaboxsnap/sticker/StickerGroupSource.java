/*
 * Exposes a sticker list through WBManager; getCount gives 0 while the list is null, and
 * getSticker gives null while it is null or empty.
 */
package com.beltabex.instaboxsnap.sticker;

import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

public class StickerGroupSource implements WBManager {

    private List<StickerItem> stickers;

    @Override
    public int getCount() {
        if (stickers!=null)
            return stickers.size();
        return 0;
    }

    @Override
    public WBRes getRes(int i) {
        return getSticker(i);
    }

    public StickerItem getSticker(int i){
        if (stickers!=null&&stickers.size()>0){
            return stickers.get(i);
        }
        return null;
    }
}
