package org.obvivex.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item on a StickerCanvasView. The canvas places it with its own matrix, so draw paints the
 * sticker at the origin through transform.
 */
public abstract class Sticker {
	protected Matrix transform = new Matrix();
	protected int alpha = 255;

	public Sticker(int viewWidth) {
	}

	public abstract void draw(Canvas canvas);

	public abstract int getWidth();

	public abstract int getHeight();

	public Bitmap getBitmap() {
		return null;
	}
}
