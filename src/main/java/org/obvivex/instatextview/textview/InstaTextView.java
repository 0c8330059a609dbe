package org.obvivex.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import org.obvivex.instatextview.online.FontRepository;

/**
 * The collage editor's text overlay.
 */
public class InstaTextView extends FrameLayout {

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setTfList(List<Typeface> list) {
        FontRepository.setTfList(list);
    }
}
