package org.obvivex.lib.widget;

/**
 * Holds the callback type of a size bar's colour choice.
 */
public class SizeBar {

	public interface SizeListener {
		void onColorSelected(int color);
	}
}
