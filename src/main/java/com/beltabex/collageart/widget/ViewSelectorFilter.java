/*
 * Horizontal list of filter thumbnails built on ViewSelectorBase. Each item from FilterDataManager
 * is a FilterRes given the same square preview bitmap and shown through a WBResAdapter. A tap
 * marks the item selected and reports it to the resource-changed listener. The preview must be set
 * with setSrcBitmap before refreshAdapter, since items take the bitmap only when the adapter is
 * rebuilt.
 */
package com.beltabex.collageart.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.beltabex.libsquare.manager.FilterDataManager;
import com.beltabex.libsquare.widget.ViewSelectorBase;
import com.photoart.squareart.collagemaker.R;

import org.obvivex.imagefilter.res.FilterRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class ViewSelectorFilter extends ViewSelectorBase {

    private Bitmap sourceBitmap;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new FilterDataManager(context);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sel_filter, this, true);

        listView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);

        // sourceBitmap is still null here, so the items in this first list carry no preview until
        // refreshAdapter runs.
        this.setDataAdapter(adapter);
    }

    FilterDataManager adapter;

    public void refreshAdapter() {
        this.setDataAdapter(adapter);
    }

    /**
     * After release, adapter and listView are null, so the view must not be refreshed again.
     */
    public void release() {

        if (adapter != null)
            adapter = null;

        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;

    }

    public static Bitmap scaleAndCrop(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0)
            return null;

        int orig_w = bitmap.getWidth();
        int orig_h = bitmap.getHeight();
        // Images at or below size on either side are returned as the same object, so the caller's
        // bitmap may also be the preview.
        if (orig_w <= size || orig_h <= size)
            return bitmap;

        int temp = Math.min(orig_w, orig_h);
        // Example: 400x300 with size 130 gives 400*130/300 = 173, so the image scales to 173x130
        // and the crop takes the 130x130 square at x = 21, y = 0.
        temp = Math.max(orig_w, orig_h) * size / temp; // scale so the shorter side equals size
        int sw = size, sh = size;
        if (orig_w > orig_h)
            sw = temp;
        else
            sh = temp;

        Bitmap scaled;
        try {
            scaled = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
        } catch (Exception e) {
            return null;
        }

        // crop the centered square
        int cx = (sw - size) / 2;
        int cy = (sh - size) / 2;

        try {
            Bitmap cropped = Bitmap.createBitmap(scaled, cx, cy, size, size);
            // The intermediate scaled bitmap is recycled once the crop exists; the input bitmap is
            // left alone.
            scaled.recycle();
            return cropped;
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Selection is marked before the listener runs. resName is always empty here, and the
        // count and position come from the adapter.
        listAdapter.setSelectedPosition(position);

        WBRes selectedRes = listAdapter.getItem(position);
        onResourceChangedListener.onResourceChanged(selectedRes, "",
                listAdapter.getCount(), position);
    }

    @Override
    public void setDataAdapter(WBManager dataAdapter) {
        // Every item must be of type FilterRes, or the cast throws. All items share the same sourceBitmap.
        int n = dataAdapter.getCount();
        FilterRes[] unitItems = new FilterRes[n];
        for (int i = 0; i < n; i++) {
            unitItems[i] = (FilterRes) dataAdapter.getRes(i);
            unitItems[i].setSrcBitmap(sourceBitmap);
        }

        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;
        listAdapter = new WBResAdapter(getContext(), unitItems);

        int backColor = 60;
        int perItemHeight = 45;
        int bkColor = 60;

        listAdapter.setItemSize(backColor, perItemHeight, bkColor);
        listAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Item text sits on half-transparent white, alpha 128.
        listAdapter.setTextBackgroundColor(Color.argb(128, 255, 255, 255));

        int textSize = 20;
        listAdapter.setTextSize(textSize);
        listAdapter.setTextHeight(perItemHeight);

        listAdapter.setBorderStyle(0);

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    public void setSrcBitmap(Bitmap bmp) {
        // Stores a 130-pixel centre-cropped square, or null on failure. Call refreshAdapter
        // afterwards for the list to use it.
        sourceBitmap = scaleAndCrop(bmp, 130);
    }
}
