/*
 * Pages a ViewPager through a prebuilt list of GridView pages. instantiateItem adds the page
 * itself and returns it as the key, so isViewFromObject compares by identity. Destroying one page,
 * or calling releasePages for all of them, releases the bitmaps held by each grid's
 * StickerGridAdapter; releasePages also clears the list, after which getCount is 0.
 */
package com.beltabex.instaboxsnap.sticker;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class StickerPagerAdapter extends PagerAdapter {

    private List<GridView> pages;

    public StickerPagerAdapter(List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public int getItemPosition(Object object) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup vg, int i) {

        vg.addView(pages.get(i));
        return pages.get(i);

    }

    @Override
    public void destroyItem(ViewGroup vg, int i, Object obj) {

        // The page is looked up by its position in the list, not taken from obj.
        GridView gridView=pages.get(i);

        if (gridView!=null){

            // Every page's adapter must be a StickerGridAdapter, or this cast throws
            // ClassCastException.
            StickerGridAdapter adapter= (StickerGridAdapter) gridView.getAdapter();

            if (adapter!=null){

                adapter.releaseHolders();

            }

        }
        vg.removeView(gridView);

    }

    @Override
    public boolean isViewFromObject(View v, Object obj){
        return v==obj;
    }

    @Override
    public int getCount() {

        if (pages!=null&&pages.size()>=0) return pages.size();
        return 0;

    }

    public void releasePages(){

        if (pages!=null&&pages.size()>0){

            for (int i=0;i<pages.size();i++){

                GridView gridView=pages.get(i);

                if (gridView!=null){
                    StickerGridAdapter adapter= (StickerGridAdapter) gridView.getAdapter();
                    if (adapter!=null){

                        adapter.releaseHolders();

                    }

                }

            }

            pages.clear();

        }

    }

}
