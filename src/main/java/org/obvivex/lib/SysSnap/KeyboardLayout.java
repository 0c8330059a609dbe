/*
 * Relays each size change of this layout to one listener and flags the keyboard as shown when the
 * height shrinks from an earlier nonzero height.
 */
package org.obvivex.lib.SysSnap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Reports its size changes, which the soft keyboard causes when it resizes the window. */
public class KeyboardLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(boolean keyboardShown, int w, int h, int oldh);
    }

    private OnSizeChangedListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first layout oldh is 0, so that pass never reports a keyboard; later, a drop from
        // 1200 to 700 reports true and a rise back reports false.
        if (listener != null)
            listener.onSizeChanged(oldh != 0 && h < oldh, w, h, oldh);
    }
}
