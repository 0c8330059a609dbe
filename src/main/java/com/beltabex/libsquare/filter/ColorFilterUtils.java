/*
 * Builds hue-rotation color filters: createHueFilter wraps applyHueRotation, which adds a rotation
 * given in degrees to an existing ColorMatrix.
 */
package com.beltabex.libsquare.filter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtils {
	/**
	 * Limits value to the symmetric range [-max, max]; with max 180, 200 becomes 180 and -250
	 * becomes -180.
	 */
	protected static float clamp(float value, float max) {
		float min = -max;

		return Math.min(max, Math.max(min, value));
	}
	  public static ColorFilter createHueFilter(float hue) {
	        ColorMatrix temp = new ColorMatrix();
	        applyHueRotation(temp, hue);
	        return new ColorMatrixColorFilter(temp);
	    }

	    /**
	     * 色调转换矩阵
	     */
	    public static void applyHueRotation(ColorMatrix colorMatrix, float hue) {
	        // Degrees become radians: 90 gives 0.5π.
	        float h = clamp(hue, 180.0f) / 180.0f * (float) Math.PI;
	        // No rotation leaves colorMatrix untouched.
	        if (h == 0) {
	            return;
	        }
	        float cosVal = (float) Math.cos(h);
	        float sinVal = (float) Math.sin(h);

	        // These weights sum to 1.0 and each colour row of mat sums to 1, so greys pass through
	        // unchanged at any angle.
	        float lumR = 0.213f;
	        float lumG = 0.715f;
	        float lumB = 0.072f;


	        float[] mat = new float[]{
	                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
	                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
	                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
	                0, 0, 0, 1, 0,
	                0, 0, 0, 0, 1f};
	        // postConcat applies the rotation after whatever the matrix already does.
	        colorMatrix.postConcat(new ColorMatrix(mat));
	    }
}
