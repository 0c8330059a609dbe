/*
 * Contract for views that may consume a key, returning true when they did.
 */
package com.miribex.libcollage.widget.collage;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean handleKey(int i, KeyEvent event);
}
