/*
 * Builds an in-memory list of asset-backed StickerItem objects for one StickerMode, so grids can
 * read them through the WBManager methods. STICKER1 to STICKER7 each load one asset folder, while
 * STICKERALL appends all seven folders in that same order; any other mode leaves the list empty.
 * Every item uses the same asset path for its icon and for its image. getRes and getSticker read
 * the list by position, so the order of the loops fixes each sticker's index.
 */
package com.beltabex.instaboxsnap.sticker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.obvivex.libsticker.sticker2.StickerModeManager;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

public class ModeStickerSource implements WBManager {

    /**
     * Given to every item by createSticker, so each item can later read its asset files.
     */
    private Context context;
    private List<StickerItem> stickers;

    public ModeStickerSource(Context context, StickerModeManager.StickerMode mode){
        this.context=context;
        stickers=new ArrayList<>();
        // STICKERALL yields 50 + 38 + 40 + 54 + 32 + 40 + 25 = 279 stickers; index 50, for
        // example, is the first heart sticker, sticker/heart/1.png.
        if (mode== StickerModeManager.StickerMode.STICKERALL){
            // File numbers start at 1, so i = 7 adds the item named sticker1_7 with the path
            // sticker/emoji/7.png.
            for(int i=1;i<=50;i++){
                stickers.add(createSticker("sticker1_"+i, "sticker/emoji/"+i+".png", "sticker/emoji/"+i+".png"));
            }

            for(int i=1;i<=38;i++){
                stickers.add(createSticker("sticker2_"+i, "sticker/heart/"+i+".png", "sticker/heart/"+i+".png"));
            }

            for(int i=1;i<=40;i++){
                stickers.add(createSticker("sticker3_"+i, "sticker/gesture/"+i+".png", "sticker/gesture/"+i+".png"));
            }

            for(int i=1;i<=54;i++){
                stickers.add(createSticker("sticker4_"+i, "sticker/symbol/"+i+".png", "sticker/symbol/"+i+".png"));
            }

            for(int i=1;i<=32;i++){
                stickers.add(createSticker("sticker5_"+i, "sticker/face/"+i+".png", "sticker/face/"+i+".png"));
            }
            for(int i=1;i<=40;i++){
                stickers.add(createSticker("sticker6_"+i, "sticker/animal/"+i+".png", "sticker/animal/"+i+".png"));
            }

            for(int i=1;i<=25;i++){
                stickers.add(createSticker("sticker6_"+i, "sticker/new_lmy/"+i+".png", "sticker/new_lmy/"+i+".png"));
            }


        }else if (mode== StickerModeManager.StickerMode.STICKER1){
            // Each single mode builds the same items as its block in STICKERALL, but they start at
            // index 0.
            for(int i=1;i<=50;i++){
                stickers.add(createSticker("sticker1_"+i, "sticker/emoji/"+i+".png", "sticker/emoji/"+i+".png"));
            }
        } else if (mode== StickerModeManager.StickerMode.STICKER2){
            for(int i=1;i<=38;i++){
                stickers.add(createSticker("sticker2_"+i, "sticker/heart/"+i+".png", "sticker/heart/"+i+".png"));
            }
        } else if (mode== StickerModeManager.StickerMode.STICKER3) {
            for (int i = 1; i <= 40; i++) {
                stickers.add(createSticker("sticker3_" + i, "sticker/gesture/" + i + ".png", "sticker/gesture/" + i + ".png"));
            }
        } else if(mode== StickerModeManager.StickerMode.STICKER4){
            for(int i=1;i<=54;i++){
                stickers.add(createSticker("sticker4_"+i, "sticker/symbol/"+i+".png", "sticker/symbol/"+i+".png"));
            }
        } else if(mode== StickerModeManager.StickerMode.STICKER5){
            for(int i=1;i<=32;i++){
                stickers.add(createSticker("sticker5_"+i, "sticker/face/"+i+".png", "sticker/face/"+i+".png"));
            }
        } else if(mode== StickerModeManager.StickerMode.STICKER6){
            for(int i=1;i<=40;i++){
                stickers.add(createSticker("sticker6_"+i, "sticker/animal/"+i+".png", "sticker/animal/"+i+".png"));
            }
        }else if(mode== StickerModeManager.StickerMode.STICKER7){
            for(int i=1;i<=25;i++){
                stickers.add(createSticker("sticker6_"+i, "sticker/new_lmy/"+i+".png", "sticker/new_lmy/"+i+".png"));
            }
        }

    }

    @Override
    public int getCount() {
        // An empty list, such as one from an unmatched mode, gives 0.
        if(stickers.size()<=0){
            return 0;
        }
        return stickers.size();
    }

    /**
     * Both paths are read as assets. filepath1 goes to setIconFileName() and filepath2 goes to setImageFileName().
     */
    protected StickerItem createSticker(String name,String filepath1, String filepath2) {
        StickerItem sticker = new StickerItem();
        sticker.setContext(context);
        sticker.setName(name);
        sticker.setIconFileName(filepath1);
        sticker.setIconType(WBRes.LocationType.ASSERT);
        sticker.setImageFileName(filepath2);
        sticker.setImageType(WBRes.LocationType.ASSERT);

        return sticker;
    }


    @Override
    public WBRes getRes(int i) {
        return getSticker(i);
    }

    /**
     * Returns null only when the list is empty; otherwise an index outside 0 to getCount() - 1
     * throws IndexOutOfBoundsException.
     */
    public StickerItem getSticker(int i){
        if (stickers!=null&&stickers.size()>0){
            return stickers.get(i);
        }
        return null;
    }

}
