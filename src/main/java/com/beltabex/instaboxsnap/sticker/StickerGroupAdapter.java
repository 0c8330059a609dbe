/*
 * Supplies the pack list for a StickerGroupSource: each row shows the pack's icon and a mask image
 * that is visible only on the selected position. Holders of inflated rows are kept so
 * releaseHolders can recycle both the icon and the mask bitmaps. getView also records the latest
 * row for each position and the mask of the selected row.
 */
package com.beltabex.instaboxsnap.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photoart.squareart.collagemaker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerGroupAdapter extends BaseAdapter {

    private List<StickerGroupViewHolder> holders;
    private Context context;
    private StickerGroupSource source;
    /**
     * Row whose mask is shown; it stays at its default of 0 here, so row 0 is the marked one.
     */
    private int selectedIndex;
    /**
     * Mask view of the most recently bound selected row.
     */
    ImageView selectedMask;

    /**
     * Maps a position to the last view returned for it; entries are overwritten but never removed,
     * so one reused view can sit under several positions.
     */
    HashMap<Integer, View> viewCache;

    public StickerGroupAdapter(Context context, StickerGroupSource source) {
        this.context = context;
        this.source = source;
        holders = new ArrayList<>();
        viewCache = new HashMap<>();
    }

    private static class StickerGroupViewHolder{

        public ImageView iconView;

        public ImageView maskView;

        public View container;

        private void recycleImage(ImageView imageView){

            if (imageView!=null){

                Drawable tmpDrawable=imageView.getDrawable();

                imageView.setImageBitmap(null);

                if (tmpDrawable!=null){

                    BitmapDrawable bitmapDrawable= (BitmapDrawable) tmpDrawable;

                    bitmapDrawable.setCallback(null);

                    Bitmap bitmap=bitmapDrawable.getBitmap();

                    if (bitmap!=null&&!bitmap.isRecycled()) bitmap.recycle();

                }

            }

        }

        public void recycle(){

            recycleImage(iconView);
            recycleImage(maskView);

        }

    }

    /**
     * Recycles the images of every tracked holder and forgets the holders, so rows still on screen
     * keep their views but show no images.
     */
    public void releaseHolders(){

        if (holders!=null&&holders.size()>0){

            for (int i=0;i<holders.size();i++){

                holders.get(i).recycle();

            }
            holders.clear();
        }

    }

    @Override
    public int getCount() {
        if (source!=null)
            return source.getCount();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (source!=null)
            return source.getSticker(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        StickerGroupViewHolder holder;

        if (view==null){

            view= LayoutInflater.from(context).inflate(R.layout.sticker_group_item,viewGroup,false);

            holder=new StickerGroupViewHolder();
            holder.iconView= (ImageView) view.findViewById(R.id.img_sticker_item);
            holder.maskView= (ImageView) view.findViewById(R.id.img_mask);
            holder.container=view.findViewById(R.id.ly_image);

            view.setTag(holder);

            holders.add(holder);

        } else {

            holder= (StickerGroupViewHolder) view.getTag();

        }

        // A reused view with no holder tag gives null here, and getView then returns null.
        if (holder==null)
            return null;

        holder.recycle();

        if (source!=null){
            holder.iconView.setImageBitmap(source.getSticker(i).getIconBitmap());
        }

        // With selectedIndex 0, row 0 gets a VISIBLE mask and every other row gets INVISIBLE,
        // which keeps the mask's layout space.
        if (i==selectedIndex){
            holder.maskView.setVisibility(View.VISIBLE);
            selectedMask=holder.maskView;
        } else {
            holder.maskView.setVisibility(View.INVISIBLE);
        }
        viewCache.put(i,view);

        return view;

    }
}
