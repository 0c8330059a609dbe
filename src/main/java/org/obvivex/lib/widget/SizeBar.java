package org.obvivex.lib.widget;

/**
 * The picture tools' callback type: a tool number (1 zoom in, 2 zoom out, 3 and 4 rotate, 5 and 6
 * mirror, 7 original).
 */
public class SizeBar {

	public interface SizeListener {
		void onSizeSelected(int action);
	}
}
