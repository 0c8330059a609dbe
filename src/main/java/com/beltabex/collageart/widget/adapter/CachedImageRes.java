/*
 * Makes image resources whose location is CACHE load from plain file paths. The icon and
 * full-image getters decode such files with decodeSampled, and any other location goes to
 * WBImageRes. decodeSampled opens the file and decodes it at full size (inSampleSize 1) as
 * ARGB_8888; it returns null if the file cannot be opened or read.
 */
package com.beltabex.collageart.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;

public class CachedImageRes extends WBImageRes {

    private Bitmap decodeSampled(Context context, String path, int inSampleSize) {
        Bitmap btm = null;
        try (InputStream is = new FileInputStream(path)) {
            BitmapFactory.Options btmOPtions = new BitmapFactory.Options();
            btmOPtions.inSampleSize = inSampleSize;
            btmOPtions.inPurgeable = true;
            btmOPtions.inInputShareable = true;
            btmOPtions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            btm = BitmapFactory.decodeStream(is, null, btmOPtions);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return btm;
    }

    @Override
    public Bitmap getImageBitmap() {
        if (imageType == WBRes.LocationType.CACHE) {
            return decodeSampled(context, getImageFileName(), 1);
        } else {
            return super.getImageBitmap();
        }
    }

    @Override
    public void getImageBitmap(Context context, WBImageRes.OnImageLoadListener callback) {
        // A null location reports failure to the callback and then returns, because it matches
        // none of the branches below.
        if (imageType == null) {
            if (callback != null)
                callback.onImageLoadFailed();
        }
        Bitmap bitmap = null;
        // Resource and asset locations both go through loadAssetBitmap with imageFileName, and
        // only when a callback is set; a cache location is decoded even without one. The callback
        // runs on the calling thread, and for a cache file that could not be read it receives
        // null.
        if (imageType == WBRes.LocationType.RES) {
            if (callback != null) {
                bitmap = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(getResources(), imageFileName);
            }
            else
                return;
        } else if (imageType == WBRes.LocationType.ASSERT) {
            if (callback != null) {
                bitmap = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(getResources(), imageFileName);
            }
            else
                return;
        } else if (imageType == WBRes.LocationType.CACHE) {
            bitmap = decodeSampled(context, getImageFileName(), 1);
            if (callback == null)
                return;
        } else {
            return;
        }
        callback.onImageLoadFinish(bitmap);
    }

    @Override
    public Bitmap getIconBitmap() {
        // This returns null as soon as getIconFileName() is null, before the location is checked.
        if (getIconFileName() == null)
            return null;
        if (getIconType() == WBRes.LocationType.CACHE) {
            return decodeSampled(context, getIconFileName(), 1);
        } else {
            return super.getIconBitmap();
        }
    }
}
