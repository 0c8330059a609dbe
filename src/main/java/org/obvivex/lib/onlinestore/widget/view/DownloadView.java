package org.obvivex.lib.onlinestore.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.obvivex.lib.util.ScreenInfoUtil;

public class DownloadView extends View {

    private int progress = 0;

    private Paint paint;

    private int padding;

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        padding = ScreenInfoUtil.dip2px(getContext(), 10);
    }

    /**
     * Sets progress without invalidating. DownloadDialog.show calls this and then invalidates its
     * root view.
     */
    public void reset() {
        progress = 0;
    }

    public void setProgress(int progress) {

        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Nothing is drawn once the download is nearly complete
        if (progress > 98) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);

        paint.setStrokeWidth(ScreenInfoUtil.dip2px(getContext(), 5));

        final RectF oval = new RectF(padding, padding, getWidth() - padding,
                getHeight() - padding);

        canvas.drawOval(oval, paint);

        // Integer math, so 50 gives 180 degrees and 33 gives 11880 / 100 = 118.
        int angle = progress * 360 / 100;
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(150);

        // Starting at -90 degrees puts the slice's edge at the top, and useCenter true makes it a
        // filled wedge drawn over the ring.
        canvas.drawArc(oval, -90, angle, true, paint);
    }
}
