package com.beltabex.collageart.widget.label;

import android.view.ViewGroup;

import org.obvivex.lib.g.a.c;
import org.obvivex.lib.text.TextStickerView;

public class LabelStickerFactory extends org.obvivex.lib.g.a_2 {

    public LabelStickerFactory(ViewGroup container, TextStickerView textStickers) {
        super(container, textStickers);
    }

    /**
     * Every call returns a new LabelStickerView.
     */
    @Override
    public c a() {
        return new LabelStickerView(c.getContext());
    }


}
