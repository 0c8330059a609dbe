package org.obvivex.instatextview.online;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The one typeface list that every text view shares, in FontManager order.
 */
public class FontRepository {
    private static List<Typeface> tfList = new ArrayList<Typeface>();

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
