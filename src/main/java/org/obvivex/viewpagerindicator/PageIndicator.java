package org.obvivex.viewpagerindicator;

import android.support.v4.view.ViewPager;

/** A view that shows which page of a ViewPager is on screen. */
public interface PageIndicator {

    /** Follows this pager from now on. */
    void setViewPager(ViewPager view);

    /** Turns the pager to item and marks it. */
    void setCurrentItem(int item);

    /** Reads the pager's page count again. */
    void notifyDataSetChanged();
}
