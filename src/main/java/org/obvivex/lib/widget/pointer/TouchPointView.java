/*
 * Draws nothing until setPoint stores a position and colour, and each call to setPoint or
 * clearPoint triggers a redraw. The mark is a disc of radius 20 dp filled with the picked colour,
 * with a white ring on its edge and a black ring just outside that.
 */
package org.obvivex.lib.widget.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Overlay that marks the touched point with a ring filled with the colour found there. */
public class TouchPointView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float pointX, pointY;
    private int pointColor;
    private boolean hasPoint = false;

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 the radius is 40 px, so each ring's stroke (radius / 5) is 8 px wide.
        radius = 20 * getResources().getDisplayMetrics().density;
    }

    public void setPoint(float x, float y, int color) {
        pointX = x;
        pointY = y;
        pointColor = color;
        hasPoint = true;
        invalidate();
    }

    public void clearPoint() {
        hasPoint = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasPoint)
            return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColor);
        canvas.drawCircle(pointX, pointY, radius, paint);
        // A white ring inside a black one shows on any colour
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 5);
        paint.setColor(Color.BLACK);
        // The radius grows by one stroke width so the black ring lies right against the outside of
        // the white one: with a 40 px radius the white ring spans 36 to 44 px and the black ring
        // spans 44 to 52 px.
        canvas.drawCircle(pointX, pointY, radius + radius / 5, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(pointX, pointY, radius, paint);
    }
}
