/*
 * Holds a colour array and two direction indices, the current one and a default, and turns them
 * into GradientDrawable.Orientation values through one lookup table. The int and Orientation
 * setters write the same index, and getGradientDrawable builds a drawable from the current index
 * and the colours.
 */
package com.beltabex.libsquare.manager.res;

import android.graphics.drawable.GradientDrawable;

import org.obvivex.lib.resource.WBRes;

/**
 * A two-colour linear gradient. Its direction is an index 0..7 (one step turns it 45 degrees),
 * also read and written as a GradientDrawable.Orientation; the angle is the same index.
 */
public class GradientRes extends WBRes {

    /**
     * The table order defines the index: 0 is TR_BL, 1 is TOP_BOTTOM, and so on round to 7,
     * RIGHT_LEFT.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.TL_BR, GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.BL_TR, GradientDrawable.Orientation.BOTTOM_TOP,
            GradientDrawable.Orientation.BR_TL, GradientDrawable.Orientation.RIGHT_LEFT };

    private int[] colors;
    /**
     * Both indices start at 0, which is TR_BL, until they are set.
     */
    private int orientation;
    private int defaultOrientation;
    private int format;

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        // Goes through indexOf, so getOrientation returns the same constant that was set here.
        this.orientation = indexOf(orientation);
    }

    public GradientDrawable.Orientation getOrientation() {
        // Writes are not range-checked, so an index outside 0..7 given to setOrientation(int) or
        // setAngle makes this lookup throw ArrayIndexOutOfBoundsException.
        return ORIENTATIONS[orientation];
    }

    public void setDefaultOrientation(int defaultOrientation) {
        this.defaultOrientation = defaultOrientation;
    }

    public void setDefaultOrientation(GradientDrawable.Orientation defaultOrientation) {
        this.defaultOrientation = indexOf(defaultOrientation);
    }

    public GradientDrawable.Orientation getDefaultOrientation() {
        return ORIENTATIONS[defaultOrientation];
    }

    public int getAngle() {
        return orientation;
    }

    public void setAngle(int angle) {
        this.orientation = angle;
    }

    public int getDefaultAngle() {
        return defaultOrientation;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    /** A new drawable on each call, so callers may change it (a corner radius, say). */
    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(ORIENTATIONS[orientation], colors);
    }

    private static int indexOf(GradientDrawable.Orientation orientation) {
        for (int i = 0; i < ORIENTATIONS.length; i++) {
            if (ORIENTATIONS[i] == orientation)
                return i;
        }
        // An orientation not in the table, including null, maps to 0, which is TR_BL.
        return 0;
    }
}
