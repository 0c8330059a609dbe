package org.obvivex.lib.SysSnap;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Full-size touch layer laid over the picture while a caption is written. A tap while no caption
 * is being typed asks for a new one; a tap while typing finishes it.
 */
public class SnapTagView extends View {

    public interface OnTagNewListener {
        void onTagDone();

        void onTagNew();
    }

    private final EditText editText;
    private final InputMethodManager inputMethodManager;
    private OnTagNewListener listener;

    public SnapTagView(Context context, EditText editText, InputMethodManager inputMethodManager) {
        super(context);
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;
    }

    public void setOnTagNewListener(OnTagNewListener listener) {
        this.listener = listener;
    }

    public void showTag() {
        setVisibility(VISIBLE);
    }

    /** Hides the input field and the soft keyboard; the typed text stays in the field. */
    public void hideTag() {
        editText.setVisibility(INVISIBLE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Keeps the input field above the keyboard when the window shrinks to height h. */
    public void onKeyboardSizeChanged(int w, int h, int oldh) {
        editText.setTranslationY(Math.min(0, h - editText.getBottom()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            if (editText.getVisibility() == VISIBLE)
                listener.onTagDone();
            else
                listener.onTagNew();
        }
        return true;
    }
}
