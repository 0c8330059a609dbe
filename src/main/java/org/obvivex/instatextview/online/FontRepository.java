package org.obvivex.instatextview.online;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instatextview.online.resource.FontItem;

/**
 * The one font list that every text view shares, in FontManager order: an index is the same font
 * in both lists.
 */
public class FontRepository {
    private static List<Typeface> tfList = new ArrayList<Typeface>();
    private static List<FontItem> resList = new ArrayList<FontItem>();

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public static List<FontItem> getResList() {
        return resList;
    }
}
