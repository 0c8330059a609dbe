package org.obvivex.lib.color;

import android.graphics.Color;

/**
 * The text colours, by index: 32 hues around the colour wheel, then black, white and four greys.
 */
public class ColorPalette {
	private static final int HUES = 32;
	public static int count = HUES + 6;
	/** White, where the colour gallery points at first. */
	public static final int DEFAULT_INDEX = HUES + 1;
	private static final int[] GREYS = {Color.BLACK, Color.WHITE, 0xFF404040, 0xFF808080, 0xFFB0B0B0, 0xFFE0E0E0};

	public static int getColor(int index) {
		if (index < HUES) {
			return Color.HSVToColor(new float[]{index * 360f / HUES, 1f, 1f});
		}
		return GREYS[index - HUES];
	}
}
