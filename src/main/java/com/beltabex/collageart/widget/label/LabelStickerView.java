package com.beltabex.collageart.widget.label;

import android.content.Context;

import org.obvivex.lib.g.a.c;

/**
 * Adds no state or behaviour beyond c. LabelStickerFactory creates it.
 */
public class LabelStickerView extends c {

    public LabelStickerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

    }

}
