package org.obvivex.lib.resource;

/**
 * A plain colour swatch, kept as a colour resource id.
 */
public class ColorRes extends WBRes {

    private int colorID;

    public void setColorID(int colorID) {
        this.colorID = colorID;
    }

    /** The colour resource resolved to ARGB. */
    public int getColor() {
        return context.getResources().getColor(colorID);
    }
}
