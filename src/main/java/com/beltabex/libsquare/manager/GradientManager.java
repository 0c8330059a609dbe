/*
 * Builds a fixed list of thirty two-color gradient backgrounds and serves them by index through
 * the WBManager interface. The constructor resolves each pair of color resource ids into color
 * values through the stored Context. It turns the chosen direction into a numeric orientation
 * index and wraps both in a GradientRes. The list is filled once, in a fixed order, and getCount,
 * getRes and getGradients all read that same list.
 */
package com.beltabex.libsquare.manager;

import android.content.Context;

import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.manager.res.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

public class GradientManager implements WBManager {
    /**
     * Eight gradient directions; the index stored for each one comes from getOrientationIndex, not
     * from the enum's ordinal.
     */
    public enum OrientationType { TR_BL, TOP_BOTTOM, TL_BR, LEFT_RIGHT, BL_TR, BOTTOM_TOP, BR_TL, RIGHT_LEFT };
    /**
     * Filled by the constructor in order, so getRes(0) is gradient1 and getRes(29) is gradient30.
     */
    private List<WBRes> gradients = new ArrayList<WBRes>();
    private Context context;

    public GradientManager(Context context) {
        // Must be assigned before any createGradient call, because that method reads the colors
        // through this context.
        this.context = context;
        gradients.clear();
        // The first two gradients run LEFT_RIGHT, which is stored as orientation index 3.
        gradients.add(createGradient("gradient1", ResourceIds.ColorIds.com_bg_gradient_1_1, ResourceIds.ColorIds.com_bg_gradient_1_2, OrientationType.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient2", ResourceIds.ColorIds.com_bg_gradient_2_1, ResourceIds.ColorIds.com_bg_gradient_2_2, OrientationType.LEFT_RIGHT, 0));
        // Some entries list the _2 color before the _1 color. color1 always goes to index 0 of the
        // color array, so this swaps which color sits first.
        gradients.add(createGradient("gradient3", ResourceIds.ColorIds.com_bg_gradient_3_2, ResourceIds.ColorIds.com_bg_gradient_3_1, OrientationType.TR_BL, 0));
        gradients.add(createGradient("gradient4", ResourceIds.ColorIds.com_bg_gradient_4_1, ResourceIds.ColorIds.com_bg_gradient_4_2, OrientationType.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient5", ResourceIds.ColorIds.com_bg_gradient_5_2, ResourceIds.ColorIds.com_bg_gradient_5_1, OrientationType.TL_BR, 0));
        gradients.add(createGradient("gradient6", ResourceIds.ColorIds.com_bg_gradient_6_1, ResourceIds.ColorIds.com_bg_gradient_6_2, OrientationType.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient7", ResourceIds.ColorIds.com_bg_gradient_7_1, ResourceIds.ColorIds.com_bg_gradient_7_2, OrientationType.TL_BR, 0));
        gradients.add(createGradient("gradient8", ResourceIds.ColorIds.com_bg_gradient_8_2, ResourceIds.ColorIds.com_bg_gradient_8_1, OrientationType.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient9", ResourceIds.ColorIds.com_bg_gradient_9_1, ResourceIds.ColorIds.com_bg_gradient_9_2, OrientationType.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient10", ResourceIds.ColorIds.com_bg_gradient_10_2, ResourceIds.ColorIds.com_bg_gradient_10_1, OrientationType.TL_BR, 0));
        gradients.add(createGradient("gradient11", ResourceIds.ColorIds.com_bg_gradient_11_1, ResourceIds.ColorIds.com_bg_gradient_11_2, OrientationType.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient12", ResourceIds.ColorIds.com_bg_gradient_12_1, ResourceIds.ColorIds.com_bg_gradient_12_2, OrientationType.TL_BR, 0));
        gradients.add(createGradient("gradient13", ResourceIds.ColorIds.com_bg_gradient_13_2, ResourceIds.ColorIds.com_bg_gradient_13_1, OrientationType.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient14", ResourceIds.ColorIds.com_bg_gradient_14_1, ResourceIds.ColorIds.com_bg_gradient_14_2, OrientationType.TL_BR, 0));
        // This is the only entry that passes a format value of 1; every other gradient passes 0.
        gradients.add(createGradient("gradient15", ResourceIds.ColorIds.com_bg_gradient_15_2, ResourceIds.ColorIds.com_bg_gradient_15_1, OrientationType.TR_BL, 1));
        gradients.add(createGradient("gradient16", ResourceIds.ColorIds.com_bg_gradient_16_1, ResourceIds.ColorIds.com_bg_gradient_16_2, OrientationType.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient17", ResourceIds.ColorIds.com_bg_gradient_17_1, ResourceIds.ColorIds.com_bg_gradient_17_2, OrientationType.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient18", ResourceIds.ColorIds.com_bg_gradient_18_1, ResourceIds.ColorIds.com_bg_gradient_18_2, OrientationType.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient19", ResourceIds.ColorIds.com_bg_gradient_19_1, ResourceIds.ColorIds.com_bg_gradient_19_2, OrientationType.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient20", ResourceIds.ColorIds.com_bg_gradient_20_1, ResourceIds.ColorIds.com_bg_gradient_20_2, OrientationType.TR_BL, 0));
        gradients.add(createGradient("gradient21", ResourceIds.ColorIds.com_bg_gradient_21_1, ResourceIds.ColorIds.com_bg_gradient_21_2, OrientationType.TL_BR, 0));
        gradients.add(createGradient("gradient22", ResourceIds.ColorIds.com_bg_gradient_22_1, ResourceIds.ColorIds.com_bg_gradient_22_2, OrientationType.TL_BR, 0));
        gradients.add(createGradient("gradient23", ResourceIds.ColorIds.com_bg_gradient_23_1, ResourceIds.ColorIds.com_bg_gradient_23_2, OrientationType.TR_BL, 0));
        gradients.add(createGradient("gradient24", ResourceIds.ColorIds.com_bg_gradient_24_1, ResourceIds.ColorIds.com_bg_gradient_24_2, OrientationType.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient25", ResourceIds.ColorIds.com_bg_gradient_25_1, ResourceIds.ColorIds.com_bg_gradient_25_2, OrientationType.TR_BL, 0));
        gradients.add(createGradient("gradient26", ResourceIds.ColorIds.com_bg_gradient_26_1, ResourceIds.ColorIds.com_bg_gradient_26_2, OrientationType.TR_BL, 0));
        gradients.add(createGradient("gradient27", ResourceIds.ColorIds.com_bg_gradient_27_1, ResourceIds.ColorIds.com_bg_gradient_27_2, OrientationType.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient28", ResourceIds.ColorIds.com_bg_gradient_28_1, ResourceIds.ColorIds.com_bg_gradient_28_2, OrientationType.TL_BR, 0));
        gradients.add(createGradient("gradient29", ResourceIds.ColorIds.com_bg_gradient_29_1, ResourceIds.ColorIds.com_bg_gradient_29_2, OrientationType.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient30", ResourceIds.ColorIds.com_bg_gradient_30_1, ResourceIds.ColorIds.com_bg_gradient_30_2, OrientationType.TOP_BOTTOM, 0));
    }

    /**
     * Resolves both color ids to values at call time, putting color1 in colors[0] and color2 in
     * colors[1]. The orientation and the default orientation start at the same index; for example,
     * TL_BR sets both to 2. fmt is passed through unchanged.
     */
    protected GradientRes createGradient(String id, int color1, int color2, OrientationType orientationType, int fmt) {
        int[] cs = new int[2];
        cs[0] = context.getResources().getColor(color1);
        cs[1] = context.getResources().getColor(color2);

        GradientRes res = new GradientRes();
        res.setContext(context);
        res.setName(id);
        res.setColors(cs);
        res.setOrientation(getOrientationIndex(orientationType));
        res.setDefaultOrientation(getOrientationIndex(orientationType));

        res.setFormat(fmt);

        return res;
    }

    /**
     * The explicit mapping keeps each stored index tied to its direction even if the enum is
     * reordered; today it matches declaration order, from TR_BL as 0 through RIGHT_LEFT as 7. A
     * null argument matches no branch and falls back to 0, the same index as TR_BL.
     */
    private int getOrientationIndex(OrientationType orientationType) {
        if (orientationType == OrientationType.TR_BL) return 0;
        if (orientationType == OrientationType.TOP_BOTTOM) return 1;
        if (orientationType == OrientationType.TL_BR) return 2;
        if (orientationType == OrientationType.LEFT_RIGHT) return 3;
        if (orientationType == OrientationType.BL_TR) return 4;
        if (orientationType == OrientationType.BOTTOM_TOP) return 5;
        if (orientationType == OrientationType.BR_TL) return 6;
        if (orientationType == OrientationType.RIGHT_LEFT) return 7;
        return 0;
    }

    @Override
    public int getCount() {
        if (gradients == null)
            return 0;
        return gradients.size();
    }
    /**
     * Returns null when the list is absent. Otherwise indices 0 to getCount() - 1 are valid, and
     * any other index makes ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int i) {
        if (gradients == null)
            return null;
        return gradients.get(i);
    }
    /**
     * Returns the live list rather than a copy, so any addition or removal by a caller changes
     * what getCount and getRes report.
     */
    public List<WBRes> getGradients() {
        return gradients;
    }
}
