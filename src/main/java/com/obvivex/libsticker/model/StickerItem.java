/*
 * A plain mutable holder that pairs a sticker item's numeric id with its name.
 */
package com.obvivex.libsticker.model;

public class StickerItem {

	public int itemId;
	public String itemName;

}
