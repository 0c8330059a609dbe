/*
 * Builds a filter picker bar. It inflates its layout, loads a bundled preview image and hands it
 * to the embedded ViewSelectorFilter, which shows one thumbnail per filter. Filter picks and
 * back-button taps go to a single FilterBarViewListener. That listener is looked up at each event,
 * so it may be set after construction. release frees the selector and then the preview bitmap.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.photoart.squareart.collagemaker.R;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.view.WBOnResourceChangedListener;

public class FilterBarView extends RelativeLayout {

    private ViewSelectorFilter selector;
    protected Bitmap sourceBitmap;
    private View background;
    private View backButton;

    public FilterBarView(Context context, Bitmap srcBitmap) {
        super(context);
        // The preview comes from the asset filter/img_filter.jpg. It is loaded before initViews,
        // which passes it to the selector.
        sourceBitmap = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(getResources(), "filter/img_filter.jpg");
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size_filter, this, true);

        if (selector != null)
            selector.release();
        selector = null;
        selector = (ViewSelectorFilter) findViewById(R.id.viewSelectorFilter);

        if (sourceBitmap == null)
            sourceBitmap = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(getResources(), "filter/img_filter.jpg");
        // setSrcBitmap must come before refreshAdapter, because refreshAdapter rebuilds the list
        // and copies the current source bitmap into every filter item.
        selector.setSrcBitmap(sourceBitmap);

        selector.refreshAdapter();

        selector.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {
            @Override
            public void onResourceChanged(WBRes selectedRes, String resName,
                                      int count, int index) {
                if (listener != null) {
                    listener.onFilterChanged(selectedRes, resName, count, index);
                }
            }
        });

        background = findViewById(R.id.bg);
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // consumes clicks so they do not reach views behind the bar
            }
        });

        backButton = findViewById(R.id.vBack);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

    }

    /**
     * Call this once the bar is no longer shown. The selector is released before the bitmap is
     * recycled, and both fields are nulled so a second call does nothing to them.
     */
    public void release() {
        if (selector != null) {
            selector.release();
        }
        selector = null;

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    public interface FilterBarViewListener {
        public void onFilterChanged(WBRes selectedRes, String resName, int count, int index);

        public void onBack();
    }

    private FilterBarViewListener listener;

    public void setOnFilterBarViewListener(FilterBarViewListener listener) {
        this.listener = listener;
    }

}
