/*
 * Draws a plain ImageView image and, when the show flag is on, strokes a rectangle outline over it
 * after the normal drawing pass.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResBorderImageView extends ImageView {

    int borderColor = Color.GRAY;
    float borderWidth = 2.0f;
    Paint borderPaint = new Paint();
    Rect borderRect = new Rect();
    RectF borderRectF = new RectF();

    boolean showBorder = false;

    public ResBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResBorderImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            borderRectF.left = 0;
            borderRectF.top = 0;
            // Right and bottom are pulled in by borderWidth so those strokes, which are centered
            // on their lines, stay inside the view. Example: a 100x80 view with width 2 gives a
            // rect from 0,0 to 98,78.
            borderRectF.right = getWidth() - borderWidth;
            borderRectF.bottom = getHeight() - borderWidth;
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRect(borderRectF, borderPaint);
        }
    }

    /**
     * Only sets the flag. The border appears or disappears at the next onDraw, since no invalidate
     * is issued here.
     */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }
}
