/*
 * Custom view that stretches a bitmap into a rectangle at its top-left corner, sized by the public
 * frameWidth and frameHeight fields. It draws nothing until bitmap holds an image that has not
 * been recycled.
 */
package com.beltabex.stylephotocollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.libcollage.frame.res.FrameBorderRes;

public class FramesViewProcess extends View {

    Paint paint = new Paint();
    Matrix matrix = new Matrix();

    public int frameWidth, frameHeight;
    private Bitmap bitmap = null;
    private boolean ready = false;
    private FrameBorderRes currentRes;
    private Context context;

    public FramesViewProcess(Context context) {
        super(context);
        this.context = context;
    }

    public FramesViewProcess(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public FrameBorderRes getCurrentRes() {
        return currentRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing a recycled bitmap throws, so both null and recycled bitmaps are skipped.
        if (bitmap == null || bitmap.isRecycled()) return;
        // Without a height the frame is drawn as a square
        if (frameHeight == 0) {
            // This overwrites the field itself. With width 500 and height 0, both become 500; if
            // width later changes to 600, the height stays 500.
            frameHeight = frameWidth;
        }
        Rect rect = new Rect(0, 0, frameWidth, frameHeight);

        // A null source rect takes the whole bitmap and stretches it into the rectangle, without
        // keeping its aspect ratio.
        canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
