/*
 * Lists one asset folder and sorts the file names. Each file becomes a WBImageRes whose icon and
 * full image are the same asset path, tiled.
 */
package org.obvivex.lib.resource.manager;

import android.content.Context;

import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One group of background pictures, tiled: group type 0xFF01 to 0xFF06 reads the asset folder
 * collage_bg/1 to collage_bg/6.
 */
public class BgImageManager implements WBManager {

    private final List<WBImageRes> images = new ArrayList<WBImageRes>();

    public BgImageManager(Context context, int type) {
        // The type minus 0xFF00 picks the folder. For example, 0xFF03 gives "collage_bg/3".
        String dir = "collage_bg/" + (type - 0xFF00);
        String[] names;
        try {
            names = context.getAssets().list(dir);
        } catch (Exception e) {
            // If the folder can't be listed, the manager stays empty and getCount() returns 0.
            return;
        }
        // Sorting by file name keeps the index of each picture the same from run to run.
        Arrays.sort(names);
        for (String name : names) {
            WBImageRes res = new WBImageRes();
            res.setContext(context);
            res.setName(name);
            res.setIconFileName(dir + "/" + name);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName(dir + "/" + name);
            res.setImageType(WBRes.LocationType.ASSERT);
            res.setFitType(WBImageRes.FitType.TITLE);
            images.add(res);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public WBRes getRes(int index) {
        return images.get(index);
    }
}
