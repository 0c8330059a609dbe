/*
 * Wraps one bitmap as a Drawable that paints it at its own pixel size through a single Paint with
 * dithering, anti-aliasing and bitmap filtering turned on. The size is read once in the
 * constructor, so the intrinsic and minimum sizes keep those values even if the bitmap is later
 * recycled.
 */
package com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BitmapDrawable2 extends Drawable {
    protected Bitmap bitmap;
    protected int width;
    protected int height;
    protected Paint paint;
    protected Rect rect;
    protected RectF rectF;
    protected PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    /**
     * A null bitmap is accepted and gives a 0 by 0 drawable, so rect then spans nothing.
     */
    public BitmapDrawable2(Bitmap b) {
        bitmap = b;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = height = 0;
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        rect = new Rect(0, 0, width, height);
        rectF = new RectF(0.5f, 0.5f, width - 0.5f, height - 0.5f);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private float defaultWidth = 100;
    private float defaultHeight = 100;

    /**
     * Copies the whole bitmap from rect onto the same rect, so it lands at the canvas origin: a
     * 200x100 bitmap fills (0,0) to (200,100). A null or recycled bitmap is skipped, because
     * drawing a recycled bitmap throws.
     */
    @Override
    public void draw(Canvas canvas) {
      if (bitmap != null && !bitmap.isRecycled()){
        canvas.drawBitmap(bitmap, rect, rect, paint);
      }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    /**
     * Reported as translucent because the bitmap's pixels and the alpha set on paint can both
     * leave areas see-through.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and the color filter are stored on paint, so they take effect on the next draw.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }


}
