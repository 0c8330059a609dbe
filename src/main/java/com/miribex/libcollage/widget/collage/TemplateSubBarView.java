package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A holder for a tool's sub bar; release empties it.
 */
public class TemplateSubBarView extends FrameLayout {

    public TemplateSubBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        removeAllViews();
    }
}
