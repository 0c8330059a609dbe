/*
 * Sticker resource with no behaviour beyond WBImageRes; it is used for the built-in group icons.
 */
package com.beltabex.collageart.widget.sticker;

import org.obvivex.lib.resource.WBImageRes;

public class StickerImage extends WBImageRes
{
}
