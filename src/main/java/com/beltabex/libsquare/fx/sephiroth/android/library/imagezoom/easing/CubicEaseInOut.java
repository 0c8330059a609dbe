package com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.easing;

/** Cubic ease-in for the first half of the duration, cubic ease-out for the second. */
public class CubicEaseInOut implements Easing
{
	@Override
	public double ease( double time, double begin, double change, double duration )
	{
		// Rescales time to 0..2, so below 1 is the first half; at time=duration, tc=0 and the
		// result is begin+change.
		time /= duration / 2f;
		if (time < 1) {
			return change / 2f * time * time * time + begin;
		}
		double tc = time - 2f;
		return change / 2f * (tc * tc * tc + 2) + begin;
	}

}
