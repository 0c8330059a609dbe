/*
 * Loads the icon afresh from the assets on each call, using the inherited context and icon file
 * name.
 */
package com.beltabex.instaboxsnap.sticker;

import android.graphics.Bitmap;

import org.obvivex.lib.resource.WBImageRes;

public class StickerItem extends WBImageRes {


    @Override
    public Bitmap getIconBitmap() {
        return org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(context.getResources(), getIconFileName(), 2);
    }

}
