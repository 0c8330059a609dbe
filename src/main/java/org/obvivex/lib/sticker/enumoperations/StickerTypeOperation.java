/*
 * Maps each sticker kind to a StickerManager over its asset folder. The returned manager still
 * needs setContext and init before getRes can find anything.
 */
package org.obvivex.lib.sticker.enumoperations;

import android.content.Context;

import org.obvivex.lib.sticker.manager.StickerManager;

/**
 * The built-in sticker kinds and the asset folder each is read from.
 */
public class StickerTypeOperation {

    public enum StickerType { EMOJI, HEART, CUTE }

    public StickerTypeOperation(Context context) {
    }

    public StickerManager getStickerManager(StickerType type) {
        if (type == StickerType.HEART)
            return new StickerManager("sticker/heart");
        if (type == StickerType.CUTE)
            return new StickerManager("sticker/animal");
        // Any other value, null included, falls back to the emoji folder.
        return new StickerManager("sticker/emoji");
    }
}
