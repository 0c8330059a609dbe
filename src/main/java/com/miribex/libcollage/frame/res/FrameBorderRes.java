/*
 * Holds a frame's colour and width, and draws its own list icon from them.
 */
package com.miribex.libcollage.frame.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.obvivex.lib.resource.WBRes;

/**
 * A frame drawn round the whole collage: a band of one colour, its width in dp (0 = no frame).
 */
public class FrameBorderRes extends WBRes {

    private int color;
    private int width;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public Bitmap getIconBitmap() {
        // Each call makes a new 110 px square and uses width as pixels here. The stroke is twice
        // width and is centred on a rectangle inset by width, so the band runs from the icon's
        // edge inward: width 8 gives 0 to 16 px on each side.
        Bitmap icon = Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.rgb(224, 224, 224));
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width * 2);
        canvas.drawRect(width, width, 110 - width, 110 - width, paint);
        return icon;
    }
}
