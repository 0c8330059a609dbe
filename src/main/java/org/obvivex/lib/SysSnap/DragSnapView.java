package org.obvivex.lib.SysSnap;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay over the picture that holds the captions: full-width text bars that can be dragged up
 * and down. A tap on a caption reports it for editing; touches outside the captions fall through
 * to the views below.
 */
public class DragSnapView extends FrameLayout {

    public interface OnSnapListener {
        void onTagTextClicked(TextView tv);

        void onSnapClicked();
    }

    private OnSnapListener listener;
    private int tagTextColor = -1;
    private int tagBackgroundColor = 0x88000000;
    // The caption last tapped; the next addTagText goes to it instead of adding a new one.
    private TextView editingTag;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }

    public boolean hasTagText(TextView tv) {
        return isTagEditable(tv) && tv.getText().length() > 0;
    }

    public boolean isTagEditable(TextView tv) {
        return tv != null && tv.getParent() == this;
    }

    /** Styles a new caption; a caption tapped before is then no longer the one edited. */
    public void setTagTextColor(int color) {
        tagTextColor = color;
        editingTag = null;
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
    }

    /** Commits text to the caption being edited, or adds a new caption; empty text removes it. */
    public void addTagText(CharSequence text) {
        TextView tag = editingTag;
        editingTag = null;
        String value = text == null ? "" : text.toString().trim();
        if (tag == null) {
            if (value.length() == 0)
                return;
            tag = new TextView(getContext());
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            tag.setPadding(pad, pad, pad, pad);
            tag.setOnTouchListener(new TagTouchListener());
            addView(tag, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL));
        } else if (value.length() == 0) {
            removeView(tag);
            return;
        }
        tag.setText(value);
        tag.setTextColor(tagTextColor);
        tag.setBackgroundColor(tagBackgroundColor);
    }

    /** Draws the captions onto a canvas of the output size, which has this view's aspect ratio. */
    public void drawTags(Canvas canvas) {
        if (getWidth() == 0)
            return;
        float scale = (float) canvas.getWidth() / getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            if (tag.getVisibility() != VISIBLE)
                continue;
            canvas.save();
            canvas.scale(scale, scale);
            canvas.translate(tag.getLeft() + tag.getTranslationX(), tag.getTop() + tag.getTranslationY());
            tag.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (!handled && ev.getAction() == MotionEvent.ACTION_DOWN && listener != null)
            listener.onSnapClicked();
        return handled;
    }

    /** Drags a caption vertically inside the view; a touch that does not move is a tap. */
    private class TagTouchListener implements OnTouchListener {
        private float downY, startTranslation;
        private boolean dragged;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                startTranslation = v.getTranslationY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    dragged = true;
                if (dragged) {
                    float t = startTranslation + dy;
                    t = Math.max(-v.getTop(), Math.min(getHeight() - v.getBottom(), t));
                    v.setTranslationY(t);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    editingTag = (TextView) v;
                    if (listener != null)
                        listener.onTagTextClicked((TextView) v);
                }
                break;
            }
            return true;
        }
    }
}
