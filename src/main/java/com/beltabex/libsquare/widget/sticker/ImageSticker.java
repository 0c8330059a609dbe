/*
 * Adds nothing to BitmapSticker; its type marks the stickers whose bitmap
 * ISShowTextStickerView.release recycles.
 */
package com.beltabex.libsquare.widget.sticker;

import org.obvivex.lib.sticker.core.BitmapSticker;

public class ImageSticker extends BitmapSticker {

	public ImageSticker(int viewWidth) {
		super(viewWidth);
	}

}
