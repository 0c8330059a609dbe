package org.obvivex.instatextview.online.resource;

import android.content.Context;
import android.graphics.Typeface;

/**
 * One font of the text editor's font list.
 */
public class FontItem {
    private Typeface typeface;

    public FontItem(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface(Context context) {
        return typeface;
    }
}
