package com.beltabex.libsquare;

/**
 * The square editor's shared settings: the side of the saved square, the largest side a photo is
 * decoded at, and the tint of the borders (0 leaves them as drawn).
 */
public class SquareColorFilter {
	private int saveSize = 960;
	private int loadSize = 960;
	private int color = 0;

	public int getSaveSize() {
		return saveSize;
	}

	public int getLoadSize() {
		return loadSize;
	}

	public int getColor() {
		return color;
	}
}
