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

    /**
     * This decodes from a plain file path, not from assets. An inSampleSize of 1 decodes at full
     * size, while 2 would halve each side, for example 1000x800 to 500x400. It returns null if the
     * file cannot be opened or decoded.
     */
    private Bitmap decodeSampled(Context context, String path, int inSampleSize) {
        Bitmap btm = null;
        try {
            InputStream is = new FileInputStream(path);
            BitmapFactory.Options btmOPtions = new BitmapFactory.Options();
            btmOPtions.inSampleSize = inSampleSize;
            btmOPtions.inPurgeable = true;
            btmOPtions.inInputShareable = true;
            btmOPtions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            btm = BitmapFactory.decodeStream(is, null, btmOPtions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return btm;
    }

    @Override
    public Bitmap a() {
        // Only a CACHE location is decoded here. Every other location falls through to the
        // parent's loading.
        if (h == WBRes.LocationType.CACHE) {
            return decodeSampled(i, q(), 1);
        } else {
            return super.a();
        }
    }

    /**
     * The callback may receive a null bitmap when decoding fails. With a null callback, RES and
     * ASSERT return without decoding, but CACHE decodes first and then returns.
     */
    @Override
    public void a(Context context, WBImageRes.a_2 callback) {
        if (h == null) {
            if (callback != null)
                callback.a();
        }
        Bitmap bitmap = null;
        if (h == WBRes.LocationType.RES) {
            if (callback != null) {
                bitmap = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(A(), g);
            }
            else
                return;
        } else if (h == WBRes.LocationType.ASSERT) {
            if (callback != null) {
                bitmap = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(A(), g);
            }
            else
                return;
        } else if (h == WBRes.LocationType.CACHE) {
            bitmap = decodeSampled(context, q(), 1);
            if (callback == null)
                return;
        } else {
            return;
        }
        callback.a(bitmap);
    }

    @Override
    public Bitmap b() {
        // This returns null as soon as B() is null, before the location is checked.
        if (B() == null)
            return null;
        if (D() == WBRes.LocationType.CACHE) {
            return decodeSampled(i, B(), 1);
        } else {
            return super.b();
        }
    }
}
