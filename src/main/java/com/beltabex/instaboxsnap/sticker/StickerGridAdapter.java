/*
 * Supplies the icon grid for a ModeStickerSource, one cell per sticker. Each inflated cell gets a
 * holder that is also kept in a list, so releaseHolders can recycle the bitmaps of all cells at
 * once. When a cell is reused, its old bitmap is recycled before the icon for the new position is
 * loaded.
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
import java.util.List;

public class StickerGridAdapter extends BaseAdapter {

    /**
     * Gains one holder for each inflated cell and is emptied only by releaseHolders.
     */
    private List<StickerItemViewHolder> holders;
    private Context context;
    private ModeStickerSource source;

    public StickerGridAdapter(Context context, ModeStickerSource source) {
        this.context = context;
        this.source = source;
        holders = new ArrayList<>();
    }

    private static class StickerItemViewHolder{

        public ImageView imageView;

        private void recycleImage(ImageView imageView){

            if (imageView!=null){

                Drawable tmpDrawable=imageView.getDrawable();

                // The view is cleared first, so it never draws the bitmap that is recycled a few
                // lines below.
                imageView.setImageBitmap(null);

                if (tmpDrawable!=null){

                    // The cast assumes the image came from setImageBitmap; any other drawable type
                    // throws ClassCastException.
                    BitmapDrawable bitmapDrawable= (BitmapDrawable) tmpDrawable;

                    bitmapDrawable.setCallback(null);

                    Bitmap bitmap=bitmapDrawable.getBitmap();

                    if (bitmap!=null&&!bitmap.isRecycled())
                        bitmap.recycle();

                }

            }

        }

        public void recycle(){

            recycleImage(imageView);

        }

    }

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

    /**
     * Returns null for every position, so callers take stickers from the source instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        StickerItemViewHolder holder;

        if (view==null){

            view= LayoutInflater.from(context).inflate(R.layout.sticker_item,viewGroup,false);
            holder=new StickerItemViewHolder();
            holder.imageView= (ImageView) view.findViewById(R.id.img_item);

            view.setTag(holder);

            holders.add(holder);

        } else {

            holder= (StickerItemViewHolder) view.getTag();

        }

        // Recycles the icon of the cell's previous position, so each reuse frees one bitmap before
        // the next one is loaded.
        holder.recycle();

        if (source!=null){

            holder.imageView.setImageBitmap(source.getSticker(i).getIconBitmap());

        }

        return view;

    }
}
