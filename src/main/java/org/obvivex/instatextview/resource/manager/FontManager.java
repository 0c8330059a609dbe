package org.obvivex.instatextview.resource.manager;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instatextview.online.resource.FontItem;

/**
 * The text editor's fonts; an item's index is its typeface index in every text view.
 */
public class FontManager {
    private List<FontItem> fonts = new ArrayList<FontItem>();

    public FontManager(Context context) {
        fonts.add(new FontItem(Typeface.DEFAULT));
        fonts.add(new FontItem(Typeface.DEFAULT_BOLD));
        fonts.add(new FontItem(Typeface.SERIF));
        fonts.add(new FontItem(Typeface.MONOSPACE));
    }

    public int getCount() {
        return fonts.size();
    }

    public FontItem getRes(int index) {
        return fonts.get(index);
    }
}
