/*
 * Contract for a callback that handles a key press and returns whether it consumed it.
 */
package com.beltabex.collageart.activity;

import android.view.KeyEvent;

public interface KeyDownHandler {
	boolean handleKeyDown(int keyCode, KeyEvent event); 
}
