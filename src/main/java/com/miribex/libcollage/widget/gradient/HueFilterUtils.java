package com.miribex.libcollage.widget.gradient;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds color filters that rotate the hue of an image.
 */
public class HueFilterUtils {
	/**
	 * Constrains a given value by a specified absolute maximum value. The
	 * constrained value <code>x</code> will be:
	 * <code>-maximum &le; x &le; maximum</code> The sign of the constrained
	 * value is equal to that of the given value.
	 */
	protected static float clamp(float value, float maximum) {
		// Out-of-range values are pinned to the nearest bound, not wrapped: with maximum 180, a
		// value of 270 becomes 180.
		return Math.min(maximum, Math.max(-maximum, value));
	}

	/**
	 * Create a new {@link ColorMatrixColorFilter} which rotates hue.
	 *
	 * @param hue hue rotation in degrees, -180 to 180
	 * @return the filter
	 */
	public static ColorFilter createHueFilter(float hue){
		ColorMatrix matrix=new ColorMatrix();
		HueFilterUtils.applyHueRotation(matrix,hue);
		return new ColorMatrixColorFilter(matrix);
	}

	/**
	 * Applies the hue rotation transformation to the given matrix.
	 *
	 *  @param matrix Matrix to apply rotation transform to.
	 *  @param degrees Number of degrees to rotate hue by, -180 to 180
	 */
	public static void applyHueRotation(ColorMatrix matrix, float degrees) {


		float[]mat=new float[25];

		// After clamping, degrees are converted to radians: 90 gives about 1.571 and -180 gives
		// about -3.142.
		degrees=clamp(degrees,180)/180f*(float)Math.PI;
		// A zero angle returns early and leaves the matrix as it was.
		if(degrees==0){
			return;
		}
		final  float cosVal= (float)Math.cos(degrees);
		final  float sinVal= (float)Math.sin(degrees);
		  // These weights sum to 1, and in every row the cos and sin factors also cancel in the
		  // sum. Each row therefore totals 1, so grays keep their value at any angle.
		  final float lumR = 0.213f;
		  final float lumG = 0.715f;
		  final float lumB = 0.072f;
		mat[0] = lumR + cosVal * (1-lumR) + sinVal * (-lumR);
		mat[1]  = lumG + cosVal * (-lumG) + sinVal * (-lumG);
		mat[2]  = lumB + cosVal * (-lumB) + sinVal * (1-lumB);
		mat[3]  =0;
		mat[4]  =0;

//Now we need to set the Y axis...
		 mat[5]  = lumR + cosVal * (-lumR) + sinVal * (0.143f);
		mat[6] = lumG + cosVal * (1-lumG) + sinVal * (0.140f);
		mat[7] = lumB + cosVal * (-lumB) + sinVal * (-0.283f);
		mat[8]  =0;
		mat[9]  =0;

//And finally the Z axis...

		 mat[10]  = lumR + cosVal * (-lumR) + sinVal * (-(1-lumR));
		 mat[11]  = lumG + cosVal * (-lumG) + sinVal * (lumG);
		 mat[ 12]  = lumB + cosVal * (1-lumB) + sinVal * (lumB);
		mat[13] =0;
		mat[14]=0;

		mat[15]=0;
		mat[16]=0;
		mat[17]=0;
		// Alpha passes through unchanged.
		mat[18]=1;
		mat[19]=0;

		mat[20]=0;
		mat[21]=0;
		mat[22]=0;
		mat[23]=0;
		mat[24]=1;

		// postConcat applies the rotation after whatever transform the matrix already holds.
		matrix.postConcat(new ColorMatrix(mat));
	}
}
