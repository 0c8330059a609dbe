/*
 * Decodes images from assets or a content Uri and resizes bitmaps by drawing them through a Matrix
 * onto a new ARGB_8888 bitmap. loadBitmap reads the Uri twice: first for the bounds only, to pick
 * a power-of-two sample size, then for the pixels. It then scales down to maxSide exactly with
 * scaleBitmap. cropBitmap and scaleBitmap both go through draw.
 */
package org.obvivex.lib.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import java.io.InputStream;

/**
 * Bitmap decoding and resizing. Each method gives null on failure; cropBitmap and scaleBitmap
 * always give a new bitmap, never their input.
 */
public class BitmapUtil {

    public static Bitmap loadAssetBitmap(Resources res, String assetPath) {
        return loadAssetBitmap(res, assetPath, 1);
    }

    /**
     * The decoder keeps one pixel in sampleSize along each side, so 2 gives half the width and
     * height; any error or out-of-memory gives null.
     */
    public static Bitmap loadAssetBitmap(Resources res, String assetPath, int sampleSize) {
        try (InputStream in = res.getAssets().open(assetPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /** Reads only the image's size and type. */
    public static BitmapFactory.Options getBitmapOptions(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // No bitmap is made here; only outWidth, outHeight and outMimeType are filled, and the
        // stream is used up, so loadBitmap opens a new one for the pixels.
        BitmapFactory.decodeStream(in, null, options);
        return options;
    }

    /** Decodes the image at uri with its longer side at most maxSide. */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSide) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options;
            try (InputStream in = resolver.openInputStream(uri)) {
                options = getBitmapOptions(in);
            }
            int side = Math.max(options.outWidth, options.outHeight);
            // The side is 0 or less when the bounds could not be read.
            if (side <= 0) return null;
            // Doubles the sample while halving again still leaves at least maxSide, so the decode
            // never falls below maxSide; for side 4000 and maxSide 1024, 4000/2 passes, 4000/4 =
            // 1000 fails, so the sample is 2.
            int sample = 1;
            while (side / (sample * 2) >= maxSide) sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) return null;
            side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (side <= maxSide) return bitmap;
            // For a 2000 x 1500 decode and maxSide 1024 the scale is 0.512, giving 1024 x 768;
            // each side is kept at 1 pixel or more.
            float scale = (float) maxSide / side;
            Bitmap scaled = scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)));
            // The sampled bitmap is recycled even when scaling gave null, and that null is then
            // returned.
            bitmap.recycle();
            return scaled;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /** Scales src to cover width x height and cuts out the centre. */
    public static Bitmap cropBitmap(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled()) return null;
        // The larger ratio makes the image cover both sides, and the offset centres it; 400 x 200
        // into 100 x 100 gives scale 0.5, a 200 x 100 image, shifted -50 on x.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);
        return draw(src, width, height, matrix);
    }

    /** Stretches src to width x height. */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled()) return null;
        Matrix matrix = new Matrix();
        // Each axis has its own ratio, so the aspect ratio changes when the two differ.
        matrix.postScale((float) width / src.getWidth(), (float) height / src.getHeight());
        return draw(src, width, height, matrix);
    }

    private static Bitmap draw(Bitmap src, int width, int height, Matrix matrix) {
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The filter flag smooths the pixels as they are resized; only out-of-memory is caught
            // here.
            new Canvas(result).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
