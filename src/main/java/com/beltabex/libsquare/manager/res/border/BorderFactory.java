/*
 * Loads up to eight border pieces from assets, sizes a frame to fit both the requested size and
 * the corners, tiles the edge pieces along each side, then stamps the corners over them. The
 * loaded pieces are recycled before returning, so only the new frame bitmap and the resource's
 * paddings leave the call.
 */
package com.beltabex.libsquare.manager.res.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import org.obvivex.lib.bitmap.BitmapUtil;

/**
 * Draws a border's eight pieces into a frame bitmap: the corners at the corners, the edges
 * repeated between them.
 */
public class BorderFactory {

    /**
     * A frame of at least w x h (larger when the corners need more room). A colour other than 0
     * tints the pieces (multiplied, so white leaves them as they are).
     */
    public static BorderResult createBorder(Context context, int w, int h, BorderRes res, int color) {
        Bitmap lt = load(context, res.leftTopPath), rt = load(context, res.rightTopPath);
        Bitmap lb = load(context, res.leftBottomPath), rb = load(context, res.rightBottomPath);
        Bitmap l = load(context, res.leftPath), r = load(context, res.rightPath);
        Bitmap t = load(context, res.topPath), b = load(context, res.bottomPath);
        // Example: w 100, lt 40 wide and rt 70 wide give max(100, 110) = 110. A missing piece
        // counts as 0.
        int width = Math.max(w, Math.max(width(lt) + width(rt), width(lb) + width(rb)));
        int height = Math.max(h, Math.max(height(lt) + height(lb), height(rt) + height(rb)));

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (color != 0)
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        // Each tile starts right of the left corner and repeats while its start is left of the
        // right corner, so the last tile may run into that corner. With width 110, lt 40, rt 30
        // and t 25 wide, tiles land at 40 and 65, and the one at 65 reaches 90.
        if (t != null)
            for (int x = width(lt); x < width - width(rt); x += t.getWidth())
                canvas.drawBitmap(t, x, 0, paint);
        if (b != null)
            for (int x = width(lb); x < width - width(rb); x += b.getWidth())
                canvas.drawBitmap(b, x, height - b.getHeight(), paint);
        if (l != null)
            for (int y = height(lt); y < height - height(lb); y += l.getHeight())
                canvas.drawBitmap(l, 0, y, paint);
        if (r != null)
            for (int y = height(rt); y < height - height(rb); y += r.getHeight())
                canvas.drawBitmap(r, width - r.getWidth(), y, paint);
        // Corners are drawn after the edges so they cover any edge tile that overruns into them.
        if (lt != null)
            canvas.drawBitmap(lt, 0, 0, paint);
        if (rt != null)
            canvas.drawBitmap(rt, width - rt.getWidth(), 0, paint);
        if (lb != null)
            canvas.drawBitmap(lb, 0, height - lb.getHeight(), paint);
        if (rb != null)
            canvas.drawBitmap(rb, width - rb.getWidth(), height - rb.getHeight(), paint);
        // The pieces live only for this call and are recycled once they are drawn into the frame.
        for (Bitmap piece : new Bitmap[] { lt, rt, lb, rb, l, r, t, b })
            if (piece != null)
                piece.recycle();
        return new BorderResult(frame, res.paddingLeft, res.paddingTop, res.paddingRight, res.paddingBottom);
    }

    private static Bitmap load(Context context, String path) {
        // A null or empty path means the piece is absent, and every later step skips it.
        if (path == null || path.length() == 0)
            return null;
        return BitmapUtil.loadAssetBitmap(context.getResources(), path);
    }

    private static int width(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    private static int height(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
