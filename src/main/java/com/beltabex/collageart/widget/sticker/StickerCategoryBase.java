package com.beltabex.collageart.widget.sticker;

/**
 * Only passes the category index to the superclass constructor.
 */
public class StickerCategoryBase extends org.obvivex.lib.sticker.a.a_2
{
	public StickerCategoryBase(int catIndex)
	{
		super(catIndex);
	}
}
