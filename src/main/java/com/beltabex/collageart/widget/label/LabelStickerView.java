package com.beltabex.collageart.widget.label;

import android.content.Context;

import org.obvivex.lib.text.TextEditView;

/**
 * Adds no state or behaviour beyond TextEditView. LabelStickerFactory creates it.
 */
public class LabelStickerView extends TextEditView {

    public LabelStickerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

    }

}
