/*
 * Single-method callback handed a key code together with its KeyEvent.
 */
package com.beltabex.libsquare;

import android.view.KeyEvent;

public interface KeyEventListener {
	public boolean onKey(int keyCode, KeyEvent event);
}
