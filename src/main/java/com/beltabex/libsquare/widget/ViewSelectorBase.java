/*
 * Holds the shared parts of a horizontal resource strip: the list, its adapter and the listener to
 * report picks to. The base creates none of these; it only stores the listener, and item clicks
 * reach subclasses through the AdapterView.OnItemClickListener interface.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.obvivex.lib.resource.manager.WBManager;
import org.obvivex.lib.resource.view.WBOnResourceChangedListener;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

/**
 * A resource strip: subclasses fill {@link #listView} from a resource list and report picks to
 * {@link #onResourceChangedListener}.
 */
public abstract class ViewSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    protected WBHorizontalListView listView;
    protected WBResAdapter listAdapter;
    /**
     * Null until setWBOnResourceChangedListener is called; the base itself never reads it.
     */
    protected WBOnResourceChangedListener onResourceChangedListener;

    public ViewSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWBOnResourceChangedListener(WBOnResourceChangedListener listener) {
        this.onResourceChangedListener = listener;
    }

    /**
     * Each subclass decides how the manager's resources become the strip's items; nothing in this
     * base calls it, so the owner of the view must.
     */
    public abstract void setDataAdapter(WBManager manager);
}
