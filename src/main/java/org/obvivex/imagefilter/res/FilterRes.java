package org.obvivex.imagefilter.res;

import android.graphics.Bitmap;

import org.obvivex.imagefilter.FilterHelper;
import org.obvivex.lib.resource.WBRes;

/**
 * One filter of the filter list. Its icon is the filter applied to a small source picture.
 */
public class FilterRes extends WBRes {

    private FilterHelper.FilterType filterType;
    private Bitmap srcBitmap;

    public FilterHelper.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterHelper.FilterType filterType) {
        this.filterType = filterType;
    }

    /** The picture the icon is made from; it stays the caller's. */
    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    /** A new bitmap of the filtered source, or null without a source. */
    @Override
    public Bitmap getIconBitmap() {
        if (srcBitmap == null || srcBitmap.isRecycled())
            return null;
        return FilterHelper.applyFilter(context, srcBitmap, filterType);
    }

    /** Lets go of the source picture. */
    public void dispose() {
        srcBitmap = null;
    }
}
