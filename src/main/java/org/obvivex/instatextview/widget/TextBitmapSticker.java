/*
 * Turns a TextDrawer's text into a sticker by rendering it once into a cached bitmap, then drawing
 * that bitmap with the sticker's transform matrix and alpha. Until createCache has run, draw does
 * nothing and getWidth and getHeight return zero. release drops the cache so that a later
 * createCache can rebuild it. The reported size is the enlarged render size, not the drawer's own
 * text size.
 */
package org.obvivex.instatextview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import org.obvivex.instatextview.InstaTextResource;
import org.obvivex.lib.sticker.core.Sticker;
import org.obvivex.lib.text.TextDrawer;
import org.obvivex.lib.util.ScreenInfoUtil;

public class TextBitmapSticker extends Sticker {

	private Context context;
	private Bitmap cachedBitmap;

	/**
	 * Replaced in the constructor by the show_text_padding dimension; added on every side of the
	 * rendered text.
	 */
	private int padding = 50;

	private TextDrawer textDrawer;

	public TextBitmapSticker(Context context, TextDrawer textDrawer) {
		super(50);
		this.context = context;
		this.textDrawer = textDrawer;

		Resources r = context.getResources();
		padding = (int) r.getDimension(InstaTextResource.Dimen.show_text_padding);

	}

	/**
	 * Renders the text once into a bitmap that draw reuses, at a larger size than the drawer's;
	 * the drawer keeps its own size.
	 */
	public void createCache() {
		int len = ScreenInfoUtil.screenWidthDp(textDrawer.getContext());
		// Narrower screens get a larger factor: a 250dp wide screen gives 2.5, so a text size of
		// 20 renders at 50 and is reset to 20 afterwards.
		final float SCALE;
		if (len < 200) {
			SCALE = 3.5f;
		} else if (len < 300) {
			SCALE = 2.5f;
		} else if (len < 350) {
			SCALE = 2.0f;
		} else
			SCALE = 1.5f;
		float textSize = textDrawer.getTextSize();
		textDrawer.setTextSize(textSize * SCALE);

		int textWidth = textDrawer.getContentRect().width();
		int textHeight = textDrawer.getContentRect().height();
		int w = textDrawer.getTextRect().right;
		int h = textDrawer.getTextRect().bottom;

		int width = textWidth + padding * 2;
		int height = textHeight + padding * 2;
		// Centers the text rectangle: content 300x100 with padding 50 gives a 400x200 bitmap, and
		// a text rect reaching to 300,100 gives cx = cy = 50.
		int cx = (width - w) / 2;
		int cy = (height - h) / 2;

		// Bails out with the text size restored and any earlier cache left as it was.
		if (width <= 0 || height <= 0) {
			textDrawer.setTextSize(textSize);
			return;
		}
		// Fall back to smaller bitmaps when the full size cannot be allocated
		try {
			cachedBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
		} catch (Exception | OutOfMemoryError e) {
			try {
				cachedBitmap = Bitmap.createBitmap(width / 2, height / 2, Config.ARGB_4444);
				e.printStackTrace();
			} catch (Exception | OutOfMemoryError e1) {
				try {
					cachedBitmap = Bitmap.createBitmap(width / 4, height / 4, Config.ARGB_4444);
				} catch (Exception | OutOfMemoryError e2) {
					e2.printStackTrace();
				}
				e.printStackTrace();
			}
		} finally {
			// Runs after the first attempt too, but only steps in when cachedBitmap is still null
			// after every attempt.
			if (cachedBitmap == null) {
				cachedBitmap = Bitmap.createBitmap(50, 50, Config.ARGB_4444);
			}
		}
		Canvas canvas = new Canvas(cachedBitmap);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		textDrawer.draw(canvas, cx, cy);
		textDrawer.setTextSize(textSize);
	}

	@Override
	public void draw(Canvas canvas) {
		if (cachedBitmap == null) {
			return;
		}
		Matrix matrix = transform;
		if (cachedBitmap != null) {
			float scale1 = (float) cachedBitmap.getWidth() / cachedBitmap.getWidth();
			float scale2 = (float) cachedBitmap.getHeight() / cachedBitmap.getHeight();
			float s = scale1 < scale2 ? scale1 : scale2;
			matrix.postScale(s, s);
		}

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		Paint paint = new Paint();
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		if (cachedBitmap != null)
			canvas.drawBitmap(cachedBitmap, matrix, paint);
	}

	@Override
	public int getWidth() {
		if (cachedBitmap != null) {
			return cachedBitmap.getWidth();
		} else {
			return 0;
		}
	}

	@Override
	public int getHeight() {
		if (cachedBitmap != null) {
			return cachedBitmap.getHeight();
		} else {
			return 0;
		}
	}

	public void release() {

		// Checking isRecycled avoids recycling twice; nulling the field makes draw a no-op and the
		// size zero until createCache runs again.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
		cachedBitmap = null;
	}

	public TextDrawer getTextDrawer() {
		return textDrawer;
	}

}
