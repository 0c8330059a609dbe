/*
 * Shows filter thumbnails in a horizontal list and reports which filter was picked. Callers set
 * the image with setSrcBitmap, which keeps a square 100-pixel centre crop, and then call
 * loadFilters. setDataAdapter hands that crop to every FilterRes before building a fresh
 * WBResAdapter. Item clicks mark the row as selected and pass the resource, the item count and the
 * position to the inherited change listener. release disposes the adapter, the filter items and
 * the cropped bitmap, and it clears the list view reference.
 */
package com.beltabex.libsquare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.manager.FilterDataManager;

import org.obvivex.imagefilter.res.FilterRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.resource.widget.WBResAdapter;

public class ViewSelectorFilter extends ViewSelectorBase {

    private Bitmap sourceBitmap;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Nothing is shown until loadFilters runs; the constructor only creates the data manager
        // and finds the list.
        dataManager = new FilterDataManager(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.layout.square_sel_filter, this, true);

        listView = (WBHorizontalListView) findViewById(ResourceIds.id.horizontalListView2);

    }

    /**
     * Returns null for a null source or a size of zero or less, and also when scaling or cropping
     * throws.
     */
    public static Bitmap centerCropSquare(Bitmap src, int targetSize) {
        if (src == null || targetSize <= 0)
            return null;
        int w = src.getWidth();
        int h = src.getHeight();
        // A bitmap whose width or height is at most targetSize comes back as the same object,
        // without scaling, cropping or squaring.
        if (w <= targetSize || h <= targetSize)
            return src;
        Bitmap bitmap = null;
        int tarWidth, tarHeight;
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);

        tarHeight = tarWidth = targetSize;
        // The short side is scaled to targetSize and the long side by the same ratio, using
        // integer division. For example, with 400x200 and a target of 100, newLong is 400*100/200
        // = 200, giving 200x100.
        int newLong = longSide * tarWidth / shortSide;
        if (w > h) {
            tarWidth = newLong;
        } else {
            tarHeight = newLong;
        }

        try {
            bitmap = Bitmap.createScaledBitmap(src, tarWidth, tarHeight, true); //压缩
        } catch (Exception e) {
            return null;
        }
        int doffset = (tarWidth - targetSize) / 2;  //居中截取的坐标
        // Continuing the example, doffset is (200-100)/2 = 50 and eoffset is 0, so the crop takes
        // columns 50 to 149.
        int eoffset = (tarHeight - targetSize) / 2;
        try {
            Bitmap fbitmap = Bitmap.createBitmap(bitmap, doffset, eoffset, targetSize, targetSize);
            // createBitmap can return its input unchanged, and only a separate scaled copy is
            // recycled here.
            if (fbitmap != bitmap) {
                bitmap.recycle();
            }
            return fbitmap;
        } catch (Exception e) {
        }
        return null;
    }

    FilterDataManager dataManager;


    public void loadFilters() {
        setDataAdapter(dataManager);
    }

    /**
     * Detaches the adapter before disposing it, then disposes every FilterRes. sourceBitmap can be
     * the caller's own bitmap when centerCropSquare returned it as is, and in that case that
     * object is recycled here.
     */
    public void release() {

        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;
        if (dataManager != null) {
            int count = dataManager.getCount();

            for (int i = 0; i < count; i++) {
                ((FilterRes) dataManager.getRes(i)).dispose();
            }
            dataManager = null;
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty string and the count are passed through unchanged to onResourceChanged along
        // with the position.
        listAdapter.setSelectedPosition(position);
        WBRes res = listAdapter.getItem(position);
        onResourceChangedListener.onResourceChanged(res, "", listAdapter.getCount(), position);
    }

    @Override
    public void setDataAdapter(WBManager dataSrc) {
        int count = dataSrc.getCount();
        FilterRes[] rd = new FilterRes[count];
        for (int i = 0; i < count; i++) {
            rd[i] = (FilterRes) dataSrc.getRes(i);
            // sourceBitmap is null here unless setSrcBitmap ran first, and each item keeps
            // whatever it was given.
            rd[i].setSrcBitmap(sourceBitmap);
        }
        if (listAdapter != null) {
            listAdapter.dispose();
            // The old items are torn down only when the new source brings other ones.
            for (int i = 0; dataSrc != dataManager && i < dataManager.getCount(); i++) {

                ((FilterRes) dataManager.getRes(i)).dispose();
            }
        }
        listAdapter = null;

        listAdapter = new WBResAdapter(getContext(), rd);
            listAdapter.setItemSize(62, 45, 60);
            listAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Half-transparent white behind each item's text.
            listAdapter.setTextBackgroundColor(Color.argb(128, 255, 255, 255));
            listAdapter.setTextSize(18);
            listAdapter.setTextHeight(45);
            listAdapter.setBorderStyle(2);

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        // Items that are already built keep their old bitmap, so loadFilters must run again to
        // pass them the new crop.
        sourceBitmap = centerCropSquare(srcBitmap, 100);
    }

}
