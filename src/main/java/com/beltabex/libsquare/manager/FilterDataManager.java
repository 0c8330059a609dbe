/*
 * Builds one FilterRes per FilterHelper.FilterType in declaration order, each labelled with white
 * on-screen text, and serves them by index through WBManager.
 */
package com.beltabex.libsquare.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.imagefilter.FilterHelper;
import org.obvivex.imagefilter.res.FilterRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

/**
 * The filter list, "Original" first, each labelled with its name.
 */
public class FilterDataManager implements WBManager {

    /**
     * Matched to FilterType.values() by position: the type at index i gets NAMES[i] as both its
     * name and its label.
     */
    private static final String[] NAMES = { "Original", "Mono", "Sepia", "Warm", "Cool", "Vivid", "Fade", "Invert" };

    private final List<FilterRes> filters = new ArrayList<FilterRes>();

    public FilterDataManager(Context context) {
        FilterHelper.FilterType[] types = FilterHelper.FilterType.values();
        for (int i = 0; i < types.length; i++) {
            FilterRes res = new FilterRes();
            res.setContext(context);
            res.setName(NAMES[i]);
            res.setFilterType(types[i]);
            res.setShowText(true);
            res.setTextContent(NAMES[i]);
            // 0xffffffff is opaque white in ARGB.
            res.setTextColor(0xffffffff);
            filters.add(res);
        }
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public WBRes getRes(int index) {
        // The index must be in 0..getCount()-1, as List.get throws otherwise.
        return filters.get(index);
    }
}
