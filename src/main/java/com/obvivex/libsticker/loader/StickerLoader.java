/*
 * A loader that the sticker manager first initializes with a context and then hands a callback.
 */
package com.obvivex.libsticker.loader;

import android.content.Context;

public interface StickerLoader {

	public interface Callback {

	}

	void initialize(Context context);

	void setCallback(Callback callback);



}
