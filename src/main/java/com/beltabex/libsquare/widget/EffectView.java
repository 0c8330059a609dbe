/*
 * Hosts the effect panel: it inflates a template, marks the filter tab as selected and places a
 * FilterBarView at the bottom of the tool frame. The filter bar is built from an asset image
 * loaded here and handed to it. This view's own release and FilterBarView.release can both recycle
 * that same bitmap, which is why each checks isRecycled first. A listener passed to
 * setOnFilterBarViewListener is forwarded to whichever bar exists at that moment.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.beltabex.libsquare.ResourceIds;

import org.obvivex.lib.bitmap.BitmapUtil;

public class EffectView extends RelativeLayout {

    private FilterBarView filterView;
    private FrameLayout toolLayout;
    private Context context;
    private FilterBarView.FilterBarViewListener filterBarViewListener;
    /**
     * Asset bitmap shared with the current FilterBarView, which also recycles it on release.
     */
    Bitmap filterBitmap;

    public EffectView(Context context) {
        super(context);
        this.context = context;

        init();
    }


    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater
                .inflate(ResourceIds.layout.square_view_template_effect,
                        this, true);

        toolLayout = (FrameLayout) findViewById(ResourceIds.id.effect_tool_layout);
        findViewById(ResourceIds.id.effect_button_filter).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        findViewById(ResourceIds.id.effect_img_filter).setSelected(true);
        findViewById(ResourceIds.id.effect_img_shot).setSelected(false);

        // Runs during construction, so a filter bar is shown as soon as the view exists.
        showFilter();

    }

    private void showFilter() {
        // A bar that is already shown is left as it is, so further taps on the filter button
        // change nothing.
        if (filterView != null)
            return;
        hideFilter();

        if (filterView == null) {
            // Any earlier asset bitmap is recycled before a fresh copy is loaded for the new bar.
            if (filterBitmap != null && !filterBitmap.isRecycled()) {
                filterBitmap.recycle();
                filterBitmap = null;
            }
            filterBitmap = BitmapUtil
                    .loadAssetBitmap(context.getResources(), "img_filter.jpg");
            filterView = new FilterBarView(context, filterBitmap);

        }

        findViewById(ResourceIds.id.effect_img_filter).setSelected(true);
        findViewById(ResourceIds.id.effect_img_shot).setSelected(false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.BOTTOM;
        // Keeps the same bar from being added to the frame twice.
        if (toolLayout.indexOfChild(filterView) < 0) {
            toolLayout.addView(filterView, params);
        }
    }

    private void hideFilter() {
        if (filterView != null) {
            filterView.release();
            toolLayout.removeView(filterView);
            filterView = null;
        }

    }

    public void release() {
        // hideFilter releases the bar first, and that recycles the shared bitmap; the isRecycled
        // check below then skips a second recycle.
        hideFilter();
        if (filterBitmap != null && !filterBitmap.isRecycled())
            filterBitmap.recycle();
        filterBitmap = null;
    }


    public void setOnFilterBarViewListener(FilterBarView.FilterBarViewListener l) {
        this.filterBarViewListener = l;
        // The listener is stored and passed on only when a bar already exists.
        if(filterView!=null)
            filterView.setOnFilterBarViewListener(filterBarViewListener);
    }


}
