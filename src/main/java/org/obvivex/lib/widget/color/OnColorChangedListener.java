/*
 * Callback that receives a chosen colour as an int colour value.
 */
package org.obvivex.lib.widget.color;

public interface OnColorChangedListener {
	void onColorChanged(int color);
}
