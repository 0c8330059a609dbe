/*
 * Supplies one BgGridFragment per pager page. The page count and titles come from a BgFactory
 * built for the adapter's type, created by whichever of getItem, getCount or getPageTitle runs
 * first.
 */
package com.beltabex.collageart.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class BackgroundPagerAdapter extends FragmentStatePagerAdapter {
    BgFactory resourceSource;
    protected Context context;
    protected int type = 0;

    public BackgroundPagerAdapter(FragmentManager fm, Context context, int type) {
        super(fm);
        this.context = context;
        this.type = type;
    }

    BgGridFragment currentFragment;

    @Override
    public Fragment getItem(int position) {
        if (resourceSource == null)
            resourceSource = new BgFactory(context, type);

        BgGridFragment fragment = new BgGridFragment();
        fragment.setGroupAndPage(position, this.type);
        fragment.setOnPickListener(pageListener);

        // Only the most recently created fragment is kept, which need not be the one on screen,
        // and reload() releases that fragment alone.
        currentFragment = fragment;

        return fragment;
    }

    BgGridFragment.OnBgPickListener pageListener;

    /**
     * Fragments created earlier keep the listener they were given, so set this before any pages
     * are made.
     */
    public void setListener(BgGridFragment.OnBgPickListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public int getCount() {
        if (resourceSource == null)
            resourceSource = new BgFactory(context, type);
        return resourceSource.getGroupCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (resourceSource == null)
            resourceSource = new BgFactory(context, type);
        return resourceSource.getTitle(position);
    }

    public void reload() {
        if (currentFragment != null)
            currentFragment.release();
    }
}
