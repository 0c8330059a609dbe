/*
 * Recolours a bitmap in software. It reads all pixels into an int array, runs each pixel through
 * the filter's 4x5 matrix and writes the result into a new ARGB_8888 bitmap of the same size. The
 * matrix is picked by the enum's ordinal, so FilterType and MATRICES must stay in the same order.
 */
package org.obvivex.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Colour filters computed on the CPU: each one is a 4x5 colour matrix applied to every pixel.
 */
public class FilterHelper {

    public enum FilterType { ORIGINAL, MONO, SEPIA, WARM, COOL, VIVID, FADE, INVERT }

    /**
     * Each row holds twenty numbers. Entries 0-4 give the new red as weights of red, green, blue
     * and alpha plus an offset; entries 5-9 give green, 10-14 blue and 15-19 alpha.
     */
    private static final float[][] MATRICES = {
            { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 },
            { 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0 },
            { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 },
            { 1.1f, 0, 0, 0, 12, 0, 1.02f, 0, 0, 4, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0 },
            { 0.88f, 0, 0, 0, 0, 0, 1, 0, 0, 4, 0, 0, 1.12f, 0, 14, 0, 0, 0, 1, 0 },
            { 1.472f, -0.429f, -0.043f, 0, 0, -0.128f, 1.171f, -0.043f, 0, 0, -0.128f, -0.429f, 1.557f, 0, 0, 0, 0, 0, 1, 0 },
            { 0.75f, 0, 0, 0, 48, 0, 0.75f, 0, 0, 48, 0, 0, 0.75f, 0, 56, 0, 0, 0, 1, 0 },
            { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 } };

    /** A new bitmap: the source with the filter applied. The source is left as it was. */
    public static Bitmap applyFilter(Context context, Bitmap source, FilterType type) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] m = MATRICES[type.ordinal()];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // For INVERT, a red of 200 becomes -200 + 255 = 55. For WARM, a red of 240 gives 1.1 *
            // 240 + 12 = 276, which clamp cuts to 255.
            pixels[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Fractions inside the range are truncated toward zero, so 254.9 becomes 254.
     */
    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
