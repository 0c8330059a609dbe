package org.obvivex.lib.filter.cpu.blur;

import android.graphics.Bitmap;

/**
 * CPU stack blur: each colour channel is averaged over [-radius, radius] in both directions with
 * weights falling linearly from the centre (two running box sums of radius + 1 values); the
 * edges repeat. Alpha is kept.
 */
public class BlurFilter {

    /** Blurs bitmap itself when inPlace (it must be mutable), else a copy of it. */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean inPlace) {
        Bitmap result = inPlace ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return result;
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] channel = new int[w * h];
        int[] a = new int[Math.max(w, h)];
        int[] b = new int[a.length];
        for (int shift = 0; shift <= 16; shift += 8) {
            for (int i = 0; i < pixels.length; i++) channel[i] = (pixels[i] >> shift) & 0xff;
            for (int y = 0; y < h; y++) blurLine(channel, y * w, 1, w, radius, a, b);
            for (int x = 0; x < w; x++) blurLine(channel, x, w, h, radius, a, b);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = (pixels[i] & ~(0xff << shift)) | (channel[i] << shift);
            }
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void blurLine(int[] channel, int start, int step, int n, int radius, int[] a, int[] b) {
        for (int i = 0; i < n; i++) a[i] = channel[start + i * step];
        boxSum(a, b, n, radius + 1, 0);
        boxSum(b, a, n, radius + 1, -radius);
        int div = (radius + 1) * (radius + 1);
        for (int i = 0; i < n; i++) channel[start + i * step] = (a[i] + div / 2) / div;
    }

    /** out[i] = the sum of in[i + from] .. in[i + from + len - 1], indices clamped to the line. */
    private static void boxSum(int[] in, int[] out, int n, int len, int from) {
        int sum = 0;
        for (int j = from; j < from + len; j++) sum += in[clamp(j, n)];
        for (int i = 0; i < n; i++) {
            out[i] = sum;
            sum += in[clamp(i + from + len, n)] - in[clamp(i + from, n)];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
