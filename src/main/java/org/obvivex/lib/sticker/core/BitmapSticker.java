/*
 * Wraps a bitmap that the caller keeps. draw paints it at the origin through the inherited
 * transform and alpha. Its pixel size is the sticker size that hit tests and corners use.
 */
package org.obvivex.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A sticker that shows one bitmap. The bitmap stays the caller's: the sticker never recycles it.
 */
public class BitmapSticker extends Sticker {
	private Bitmap bitmap;

	public BitmapSticker(int viewWidth) {
		super(viewWidth);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		// A missing or recycled bitmap draws nothing instead of failing.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, transform, paint);
	}

	@Override
	public int getWidth() {
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	@Override
	public int getHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}
}
