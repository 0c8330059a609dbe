package org.obvivex.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.obvivex.lib.bitmap.BitmapUtil;

/**
 * Lays a texture from the assets over a picture.
 */
public class StickerHelper {

    /** A new bitmap: the source with the texture stretched over it (the source alone if the texture can't be read). */
    public static Bitmap apply(Context context, Bitmap source, String stickerType) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap texture = BitmapUtil.loadAssetBitmap(context.getResources(), stickerType);
        if (texture != null) {
            new Canvas(result).drawBitmap(texture, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
            texture.recycle();
        }
        return result;
    }
}
