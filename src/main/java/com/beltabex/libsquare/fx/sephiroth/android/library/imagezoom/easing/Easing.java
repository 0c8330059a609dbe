package com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.easing;

/**
 * Easing computation methods.
 */
public interface Easing {

	/** Computes the eased value at the given time.
	 * @param time current time or step
	 * @param begin initial value
	 * @param change the overall change needed in the value.
	 * @param duration the overall time it should take to complete */
	public double ease( double time, double begin, double change, double duration );
}
