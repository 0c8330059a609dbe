package org.obvivex.lib.widget.straw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.lib.widget.pointer.TouchPointView;
import org.obvivex.lib.widget.size.SizeController;

/**
 * Eyedropper: while enabled, the pointer view takes the touches, marks the touched point and
 * reports the colour of the snapshot there; the picture is locked meanwhile. The snapshot has the
 * size of the pointer view, or is scaled to it.
 */
public class StrawWidget implements View.OnTouchListener {

    public interface StrawListener {
        /** animate is true for the first colour of a touch, false while the finger moves. */
        void onColorPicked(int color, boolean animate);
    }

    private final TouchPointView pointView;
    private StrawListener strawListener;
    private SizeController sizeController;
    private Bitmap bitmap;

    public StrawWidget(Context context, TouchPointView pointView) {
        this.pointView = pointView;
        pointView.setOnTouchListener(this);
        pointView.setVisibility(View.GONE);
    }

    public void setListeners(StrawListener strawListener, SizeController sizeController) {
        this.strawListener = strawListener;
        this.sizeController = sizeController;
    }

    /** Takes the snapshot to pick from; the one before is recycled. */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null && this.bitmap != bitmap && !this.bitmap.isRecycled())
            this.bitmap.recycle();
        this.bitmap = bitmap;
    }

    public void setStrawEnabled(boolean enabled) {
        pointView.clearPoint();
        pointView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        sizeController.setTouchLocked(enabled);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)
            return true;
        int x = Math.round(event.getX() * bitmap.getWidth() / v.getWidth());
        int y = Math.round(event.getY() * bitmap.getHeight() / v.getHeight());
        // A finger dragged off the view picks at the nearest edge
        x = Math.max(0, Math.min(bitmap.getWidth() - 1, x));
        y = Math.max(0, Math.min(bitmap.getHeight() - 1, y));
        int color = bitmap.getPixel(x, y);
        // Outside the picture the snapshot is transparent: there is no colour to pick
        if (Color.alpha(color) == 0)
            return true;
        pointView.setPoint(event.getX(), event.getY(), color);
        strawListener.onColorPicked(color, action == MotionEvent.ACTION_DOWN);
        return true;
    }
}
