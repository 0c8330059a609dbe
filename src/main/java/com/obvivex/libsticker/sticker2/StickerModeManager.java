package com.obvivex.libsticker.sticker2;

import android.content.Context;

import com.beltabex.instaboxsnap.sticker.ModeStickerSource;

/**
 * The built-in sticker sets: all of them, or one of the seven groups.
 */
public class StickerModeManager {

	public enum StickerMode {
		STICKERALL, STICKER1, STICKER2, STICKER3, STICKER4, STICKER5, STICKER6, STICKER7
	}

	public static ModeStickerSource getManager(Context context, StickerMode mode) {
		return new ModeStickerSource(context, mode);
	}
}
