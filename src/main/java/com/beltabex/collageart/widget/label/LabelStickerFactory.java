/*
 * Makes a TextStickerManager whose edit views are LabelStickerView instances built on the
 * container's context, and hands both constructor arguments to the superclass.
 */
package com.beltabex.collageart.widget.label;

import android.view.ViewGroup;

import org.obvivex.lib.text.TextEditView;
import org.obvivex.lib.text.TextStickerManager;
import org.obvivex.lib.text.TextStickerView;

public class LabelStickerFactory extends TextStickerManager {

    public LabelStickerFactory(ViewGroup container, TextStickerView textStickers) {
        super(container, textStickers);
    }

    @Override
    public TextEditView createEditView() {
        return new LabelStickerView(container.getContext());
    }


}
