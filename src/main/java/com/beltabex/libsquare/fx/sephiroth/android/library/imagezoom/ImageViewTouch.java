package com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ImageViewTouchBase moved by the fingers: one finger pans, two fingers pan, pinch-zoom and turn
 * the picture about their midpoint.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private boolean lockTouch = false;

    // The gesture as last seen: midpoint, distance and angle of the first two fingers, finger count
    private float lastX, lastY, lastSpan, lastAngle;
    private int lastCount;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    /** While locked the view takes no touch, so touches go to the views below it. */
    public void setLockTouch(Boolean lock) {
        lockTouch = lock;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockTouch)
            return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float x = lastX, y = lastY, span = lastSpan, angle = lastAngle;
            int count = lastCount;
            readGesture(event, -1);
            // A change of finger count is only taken as the new start, never as a move
            if (count == lastCount) {
                userMatrix.postTranslate(lastX - x, lastY - y);
                if (lastCount > 1) {
                    if (scaleEnabled && span > 0)
                        userMatrix.postScale(lastSpan / span, lastSpan / span, lastX, lastY);
                    if (rotateEnabled)
                        userMatrix.postRotate(lastAngle - angle, lastX, lastY);
                }
                applyMatrix();
            }
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            readGesture(event, -1);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            readGesture(event, event.getActionIndex());
        }
        return true;
    }

    /** Reads the fingers still down, leaving out the one at index skip. */
    private void readGesture(MotionEvent event, int skip) {
        float[] p = new float[4];
        int count = 0;
        float sumX = 0, sumY = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip)
                continue;
            if (count < 2) {
                p[count * 2] = event.getX(i);
                p[count * 2 + 1] = event.getY(i);
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        lastCount = count;
        lastX = sumX / count;
        lastY = sumY / count;
        lastSpan = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        lastAngle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
