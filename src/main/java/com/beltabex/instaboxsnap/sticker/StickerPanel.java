/*
 * Turns a click in a sticker grid into a WBRes for the StickerChooseListener: the grid's tag names
 * its StickerMode, and the manager for that mode supplies the sticker at the clicked position.
 * release frees the bitmaps of the group adapter and of the pager pages, skipping whichever one is
 * not set.
 */
package com.beltabex.instaboxsnap.sticker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.obvivex.libsticker.sticker2.StickerModeManager;

import org.obvivex.lib.resource.WBRes;

public class StickerPanel extends FrameLayout implements AdapterView.OnItemClickListener{

    private StickerChooseListener listener;

    private Context context;

    protected StickerPanel(){
        super(null);
    }

    public void release(){

        if (groupAdapter!=null)
            groupAdapter.releaseHolders();
        if (stickerPager!=null)
            stickerPager.releasePages();

    }


    private StickerGroupAdapter groupAdapter;
    private StickerPagerAdapter stickerPager;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The grid's tag must be a StickerMode, or this cast throws ClassCastException.
        StickerModeManager.StickerMode mode= (StickerModeManager.StickerMode) parent.getTag();

        if (listener!=null){
            // The panel is built without a context, so the grid's own one is used.
            listener.onStickerChosen(StickerModeManager.getManager(parent.getContext(),mode).getSticker(position));
        }

    }

    public interface StickerChooseListener{
        void onStickerChosen(WBRes res);
    }

    public void setOnStickerChooseListener(StickerChooseListener listener){
        this.listener=listener;
    }

}
