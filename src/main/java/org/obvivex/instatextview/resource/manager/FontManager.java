/*
 * Builds a fixed list of six fonts from the platform's built-in typefaces, each with an asset
 * preview image path, and serves them by index. TextViewHelper copies this list in the same order
 * into FontRepository, so an index means the same font in both shared lists.
 */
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
        fonts.add(new FontItem("default", "text/font/default.png", Typeface.DEFAULT));
        fonts.add(new FontItem("bold", "text/font/bold.png", Typeface.DEFAULT_BOLD));
        fonts.add(new FontItem("serif", "text/font/serif.png", Typeface.SERIF));
        fonts.add(new FontItem("mono", "text/font/mono.png", Typeface.MONOSPACE));
        fonts.add(new FontItem("serif_bold_italic", "text/font/serif_bold_italic.png",
                Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC)));
        fonts.add(new FontItem("sans_italic", "text/font/sans_italic.png",
                Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC)));
    }

    public int getCount() {
        return fonts.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
     */
    public FontItem getRes(int index) {
        return fonts.get(index);
    }
}
