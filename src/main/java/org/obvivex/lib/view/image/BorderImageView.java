package org.obvivex.lib.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture can be clipped to rounded corners, and which can show a plain colour
 * swatch instead of a picture. The background is not clipped.
 */
public class BorderImageView extends ImageView {

    private boolean rounded = false;
    private int radius = 10;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rounds the picture's corners by the radius (see setRadius). */
    public void setCircleState(boolean round) {
        rounded = round;
        invalidate();
    }

    /** Rounds the picture's corners by the radius (see setRadius). */
    public void setFilletState(boolean round) {
        rounded = round;
        invalidate();
    }

    /** Corner radius in pixels; 10 unless set. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** Shows the colour over the whole view in place of a picture. */
    public void setImageColor(int color) {
        setImageDrawable(new ColorDrawable(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        if (rounded) {
            clipRect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
