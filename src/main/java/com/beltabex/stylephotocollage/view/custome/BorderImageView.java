/*
 * Draws the normal ImageView content and then, only while the border flag is on, strokes a
 * rectangle over it in borderColor and borderWidth. setShowBorder changes only the flag and does
 * not call invalidate, so the border appears or disappears on the next redraw.
 */
package com.beltabex.stylephotocollage.view.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView {

    int borderColor = Color.GRAY;
    float borderWidth = 2;
    Paint borderPaint = new Paint();
    RectF borderRect = new RectF();
    boolean showBorder = false;

    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            borderRect.left = 0;
            borderRect.top = 0;
            // The right and bottom edges are pulled in by the full stroke width: with width 2 on a
            // 100x80 view the rectangle spans (0,0) to (98,78).
            borderRect.right = getWidth() - borderWidth;
            borderRect.bottom = getHeight() - borderWidth;
            // The paint is set up again on each draw, so changes to borderColor or borderWidth
            // show on the next frame.
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRect(borderRect, borderPaint);
        }
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
    }
}
