/*
 * Passes the category index to the BitmapSticker constructor and adds nothing else.
 */
package com.beltabex.collageart.widget.sticker;

public class StickerCategoryBase extends org.obvivex.lib.sticker.core.BitmapSticker
{
	public StickerCategoryBase(int catIndex)
	{
		super(catIndex);
	}
}
