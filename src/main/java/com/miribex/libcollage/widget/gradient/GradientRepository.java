/*
 * Holds the fixed set of built-in gradient backgrounds behind the WBManager interface. The
 * constructor builds 30 GradientRes entries in a fixed order, so a list index, a getRes index and
 * an adapter position all name the same gradient. Each entry gets its two colours resolved from
 * colour resources when it is built, plus one orientation stored both as its current and its
 * default value, and a format number. getGradients hands out the live list, so whoever edits an
 * entry, for example by changing its orientation, changes it for every holder of that list. Each
 * repository instance builds its own separate GradientRes objects.
 */
package com.miribex.libcollage.widget.gradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

import com.beltabex.libsquare.manager.res.GradientRes;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

/**
 * Provides the built-in gradient backgrounds.
 */

public class GradientRepository implements WBManager {
    /**
     * This list is created at declaration and never reassigned, so it is non-null for the life of
     * the object.
     */
    private List<WBRes> gradients = new ArrayList<WBRes>();
    /**
     * The context is kept because createGradient needs it both to resolve colour resources and to
     * hand to each GradientRes.
     */
    private Context context;

    /**
     * The entries are built eagerly, so creating a repository resolves all 60 colour resources at
     * once.
     */
    public GradientRepository(Context context) {
        this.context = context;
        // The list is freshly created, so clearing it leaves it empty and the additions below fill
        // it from index 0.
        gradients.clear();

        // Index 0; the entries run from index 0 here to index 29 at gradient30.
        gradients.add(createGradient("gradient1", com.miribex.libcollage.R.color.collage_bg_gradient_1_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_1_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient2", com.miribex.libcollage.R.color.collage_bg_gradient_2_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_2_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        // For gradient3, the resource ending in _2 comes first and so becomes the start colour.
        // The same holds for gradients 5, 8, 10, 13 and 15.
        gradients.add(createGradient("gradient3", com.miribex.libcollage.R.color.collage_bg_gradient_3_2,
                com.miribex.libcollage.R.color.collage_bg_gradient_3_1, GradientDrawable.Orientation.TR_BL, 0));
        gradients.add(createGradient("gradient4", com.miribex.libcollage.R.color.collage_bg_gradient_4_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_4_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient5", com.miribex.libcollage.R.color.collage_bg_gradient_5_2,
                com.miribex.libcollage.R.color.collage_bg_gradient_5_1, GradientDrawable.Orientation.TL_BR, 0));
        gradients.add(createGradient("gradient6", com.miribex.libcollage.R.color.collage_bg_gradient_6_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_6_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient7", com.miribex.libcollage.R.color.collage_bg_gradient_7_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_7_2, GradientDrawable.Orientation.TL_BR, 0));
        gradients.add(createGradient("gradient8", com.miribex.libcollage.R.color.collage_bg_gradient_8_2,
                com.miribex.libcollage.R.color.collage_bg_gradient_8_1, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient9", com.miribex.libcollage.R.color.collage_bg_gradient_9_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_9_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient10", com.miribex.libcollage.R.color.collage_bg_gradient_10_2,
                com.miribex.libcollage.R.color.collage_bg_gradient_10_1, GradientDrawable.Orientation.TL_BR, 0));
        gradients.add(createGradient("gradient11", com.miribex.libcollage.R.color.collage_bg_gradient_11_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_11_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient12", com.miribex.libcollage.R.color.collage_bg_gradient_12_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_12_2, GradientDrawable.Orientation.TL_BR, 0));
        gradients.add(createGradient("gradient13", com.miribex.libcollage.R.color.collage_bg_gradient_13_2,
                com.miribex.libcollage.R.color.collage_bg_gradient_13_1, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient14", com.miribex.libcollage.R.color.collage_bg_gradient_14_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_14_2, GradientDrawable.Orientation.TL_BR, 0));
        // gradient15 is the only entry built with format 1; every other entry passes 0.
        gradients.add(createGradient("gradient15", com.miribex.libcollage.R.color.collage_bg_gradient_15_2,
                com.miribex.libcollage.R.color.collage_bg_gradient_15_1, GradientDrawable.Orientation.TR_BL, 1));
        gradients.add(createGradient("gradient16", com.miribex.libcollage.R.color.collage_bg_gradient_16_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_16_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient17", com.miribex.libcollage.R.color.collage_bg_gradient_17_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_17_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient18", com.miribex.libcollage.R.color.collage_bg_gradient_18_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_18_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient19", com.miribex.libcollage.R.color.collage_bg_gradient_19_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_19_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient20", com.miribex.libcollage.R.color.collage_bg_gradient_20_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_20_2, GradientDrawable.Orientation.TR_BL, 0));
        gradients.add(createGradient("gradient21", com.miribex.libcollage.R.color.collage_bg_gradient_21_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_21_2, GradientDrawable.Orientation.TL_BR, 0));
        gradients.add(createGradient("gradient22", com.miribex.libcollage.R.color.collage_bg_gradient_22_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_22_2, GradientDrawable.Orientation.TL_BR, 0));
        gradients.add(createGradient("gradient23", com.miribex.libcollage.R.color.collage_bg_gradient_23_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_23_2, GradientDrawable.Orientation.TR_BL, 0));
        gradients.add(createGradient("gradient24", com.miribex.libcollage.R.color.collage_bg_gradient_24_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_24_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        gradients.add(createGradient("gradient25", com.miribex.libcollage.R.color.collage_bg_gradient_25_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_25_2, GradientDrawable.Orientation.TR_BL, 0));
        gradients.add(createGradient("gradient26", com.miribex.libcollage.R.color.collage_bg_gradient_26_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_26_2, GradientDrawable.Orientation.TR_BL, 0));
        gradients.add(createGradient("gradient27", com.miribex.libcollage.R.color.collage_bg_gradient_27_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_27_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        gradients.add(createGradient("gradient28", com.miribex.libcollage.R.color.collage_bg_gradient_28_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_28_2, GradientDrawable.Orientation.TL_BR, 0));
        gradients.add(createGradient("gradient29", com.miribex.libcollage.R.color.collage_bg_gradient_29_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_29_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        // Index 29, the last entry, which makes getCount return 30.
        gradients.add(createGradient("gradient30", com.miribex.libcollage.R.color.collage_bg_gradient_30_1,
                com.miribex.libcollage.R.color.collage_bg_gradient_30_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));

    }

    @Override
    public int getCount() {

        // Since the list is never null, this always returns the list size, which is 30 unless a
        // caller changes the list returned by getGradients.
        if (gradients == null) {
            return 0;
        }

        return gradients.size();
    }

    /**
     * Creates the gradient.
     *
     * @param name the name
     * @param start the start color resource
     * @param end the end color resource
     * @param orientation the initial and default orientation
     * @param type the type
     * @return the gradient resource
     */
    protected GradientRes createGradient(String name, int start, int end,GradientDrawable.Orientation orientation,int type) {
        // The colours are resolved once, here, into ARGB ints. colors[0] is the start colour and
        // colors[1] the end colour, so swapping the two arguments reverses the gradient's
        // direction.
        int[] colors = {context.getResources().getColor(start), context.getResources().getColor(end) };

        GradientRes gradient = new GradientRes();
        gradient.setContext(context);
        gradient.setName(name);
        gradient.setColors(colors);
        // The same orientation is stored twice. The picker's rotate button changes only the
        // current value, and selecting an item restores it from the default one.
        gradient.setOrientation(orientation);
        gradient.setDefaultOrientation(orientation);
        // The type argument is passed through unchanged as the format.
        gradient.setFormat(type);
        return gradient;

    }

    @Override
    public WBRes getRes(int index) {
        // An out-of-range index throws IndexOutOfBoundsException from get rather than returning
        // null.
        if (gradients == null) {
            return null;
        }
        return gradients.get(index);
    }

    /**
     * This returns the same list object, not a copy, so the adapter built from it and this
     * repository share both the list and its GradientRes entries.
     */
    public List<WBRes> getGradients() {
        return gradients;
    }

}
