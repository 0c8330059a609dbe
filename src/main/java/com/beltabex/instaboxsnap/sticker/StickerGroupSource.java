package com.beltabex.instaboxsnap.sticker;

import java.util.List;

import org.obvivex.lib.resource.WBRes;

public class StickerGroupSource implements org.obvivex.lib.resource.b.a_2 {

    private List<StickerItem> stickers;

    @Override
    public int a() {
        if (stickers!=null)
            return stickers.size();
        return 0;
    }

    @Override
    public WBRes a(int i) {
        return getSticker(i);
    }

    /**
     * Returns null when the list is null or empty. Otherwise i must be in range, or List.get
     * throws.
     */
    public StickerItem getSticker(int i){
        if (stickers!=null&&stickers.size()>0){
            return stickers.get(i);
        }
        return null;
    }
}
