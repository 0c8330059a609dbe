/*
 * Keeps an ordered list of chosen photos in step with a row of thumbnail views inside the scroll
 * view, so entry i of items matches child i of itemsLayout. addItem appends to both and scrolls to
 * the end, and a tap on a thumbnail removes it from both and reports it through
 * onChosenItemChanged. confirmChoose hands the current list to the listener. The listener is
 * called without a null check, so it must be set before any tap or confirm.
 */
package org.obvivex.lib.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.photo.PhotoItem;
import org.obvivex.lib.sysphotoselector.R;

/**
 * The strip of chosen photos, in the order chosen, at most max of them. A tap on one takes it out.
 */
public class PhotoChooseBarView extends HorizontalScrollView {

    public interface OnChooseClickListener {
        void onPhotosChosen(List<Uri> uris, List<PhotoItem> photos);

        void onUrisChosen(List<Uri> uris);

        void onChosenItemChanged(PhotoItem photo);
    }

    private final LinearLayout itemsLayout;
    private final List<PhotoItem> items = new ArrayList<>();
    private OnChooseClickListener listener;
    private int max = 9;

    public PhotoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        addView(itemsLayout);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getItemCount() {
        return items.size();
    }

    /** Ignored once max photos are chosen. */
    public void addItem(final PhotoItem photo) {
        if (items.size() >= max) return;
        int size = getResources().getDimensionPixelSize(R.dimen.photo_choose_bar_height);
        PhotoItemView view = new PhotoItemView(getContext());
        view.setPhoto(photo, size, size);
        view.setOnClickListener(v -> {
            // The child index is read before removeView, while it still matches the photo's
            // position in items; after removal indexOfChild would return -1 and items.remove would
            // throw.
            items.remove(itemsLayout.indexOfChild(v));
            itemsLayout.removeView(v);
            listener.onChosenItemChanged(photo);
        });
        items.add(photo);
        itemsLayout.addView(view, new LinearLayout.LayoutParams(size, size));
        // Posted so the scroll runs after the new child is laid out and the scroll range includes
        // it.
        post(() -> fullScroll(FOCUS_RIGHT));
    }

    /** Hands the chosen photos, in order, to the listener. */
    public void confirmChoose() {
        List<Uri> uris = new ArrayList<>();
        for (PhotoItem photo : items) {
            uris.add(photo.getUri());
        }
        // The listener gets a copy of items, so later taps do not change the list it holds; the
        // same uris list goes to both callbacks.
        listener.onPhotosChosen(uris, new ArrayList<>(items));
        listener.onUrisChosen(uris);
    }

    public void dispose() {
        items.clear();
        itemsLayout.removeAllViews();
    }
}
