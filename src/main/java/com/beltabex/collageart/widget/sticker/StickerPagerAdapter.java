/*
 * Pager adapter that creates one StickerGridFragment per page of a sticker category. The page
 * count comes from StickerGroupList through StickerPagerFactory. getItem gives each fragment its
 * page position and category, along with the pick listener set at that moment.
 */
package com.beltabex.collageart.widget.sticker;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class StickerPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Holds only the fragment created last, so release reaches just that one.
     */
    StickerGridFragment gridFragment;
    protected Context context;
    protected int category = 0;
    StickerPagerFactory factory;
    StickerGridFragment.OnStickerPickListener pickListener;

    public StickerPagerAdapter(FragmentManager fm, Context context, int category)
    {
        super(fm);
        this.context = context;
        this.category = category;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The factory is created lazily by whichever of getItem, getCount or getPageTitle runs first.
        if (factory == null)
            factory = new StickerPagerFactory(context, category);
        
        gridFragment = new StickerGridFragment();
        // The position goes in as the fragment's groupId and the category as its pageIndex. The
        // fragment passes them on as page number and category, so page 1 of category 3 shows
        // stickers 10 to 19 of that category.
        gridFragment.setGroupAndPage(position, category);
        
        gridFragment.setOnPickListener(pickListener);
        return gridFragment;
    }

    public void setPickListener(StickerGridFragment.OnStickerPickListener stickerPickListener) 
    { 
    	this.pickListener = stickerPickListener; 
    }
    
    @Override
    public int getCount()
    {
        if (factory == null) 
            factory = new StickerPagerFactory(context, category);
        return factory.getGroupCount();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        if (factory == null) 
            factory = new StickerPagerFactory(context, category);
        return factory.getTitle(position);
    }
    
    public void release()
    {
        if (gridFragment != null)
        {
            gridFragment.release();
        }
    }
}
