/*
 * Pairs a frame bitmap with four inset widths. BorderFactory fills the widths from the resource's
 * paddings, not from the sizes of the drawn pieces.
 */
package com.beltabex.libsquare.manager.res.border;

import android.graphics.Bitmap;

/**
 * A drawn frame and how far the picture goes inside it on each side.
 */
public class BorderResult {

    private final Bitmap bitmap;
    private final int leftWidth, topWidth, rightWidth, bottomWidth;

    /**
     * Package-private, so only code in this package, such as BorderFactory, creates results. The
     * widths are given in the order left, top, right, bottom.
     */
    BorderResult(Bitmap bitmap, int leftWidth, int topWidth, int rightWidth, int bottomWidth) {
        this.bitmap = bitmap;
        this.leftWidth = leftWidth;
        this.topWidth = topWidth;
        this.rightWidth = rightWidth;
        this.bottomWidth = bottomWidth;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLeftWidth() {
        return leftWidth;
    }

    public int getRightWidth() {
        return rightWidth;
    }

    public int getTopWidth() {
        return topWidth;
    }

    public int getBottomWidth() {
        return bottomWidth;
    }
}
