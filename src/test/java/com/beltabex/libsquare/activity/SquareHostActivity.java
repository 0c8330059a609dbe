package com.beltabex.libsquare.activity;

import android.graphics.Bitmap;

/**
 * The README's example host of the square editor: it keeps a copy of each finished square and
 * leaves on Back.
 */
public class SquareHostActivity extends LibSquareActivity {
	Bitmap square;

	@Override
	public void onPictureBitmap(Bitmap bitmap) {
		// The editor recycles its bitmap on the next save and when it closes: keep a copy.
		if (bitmap != null)
			square = bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	@Override
	public void onBackPressedAction() {
		finish();
	}
}
