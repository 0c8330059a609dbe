/*
 * Passes the resource at a tapped list position to a SizeColorBgSelectorListener. The resource
 * comes from a BackgroundResList, and the listener gets null when no list is held. The constructor
 * only calls the FrameLayout constructor, so it builds no child views.
 */
package com.miribex.libcollage.widget.collage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libcollage.widget.background.BackgroundResList;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class CollageSizeColorBgView extends FrameLayout implements AdapterView.OnItemClickListener {

    private WBHorizontalListView listView;
    private BackgroundResList manager;
    WBResAdapter adapter;
    private SizeColorBgSelectorListener listener;

    protected CollageSizeColorBgView() {
        super(null);
    }

    /**
     * Clears the resource list, detaches the adapter from the list view and disposes it; each step
     * checks for null first.
     */
    public void release() {
        if (manager != null)
            manager = null;
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        if (adapter != null)
            adapter.dispose();
        adapter = null;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position is used directly as a BackgroundResList index.
        WBRes config = manager != null ? manager.getRes(position) : null;

        if (listener != null)
            listener.onSelected(config);
    }

    public interface SizeColorBgSelectorListener {
        public void onSelected(WBRes config);
    }

    public void setOnSizeColorBgSeletorListener(
            SizeColorBgSelectorListener listener) {
        this.listener = listener;
    }
}
