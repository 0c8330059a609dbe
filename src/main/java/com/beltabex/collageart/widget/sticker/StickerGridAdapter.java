/*
 * Grid adapter for one page of sticker icons. setup must run first, because it stores the context
 * that loadPage's factory and getView's inflater both need. loadPage then appends up to ten
 * resources of a category from a StickerSource. Each row owns the icon bitmap it decoded: getView
 * recycles a reused row's old bitmap before decoding the new one, and recycleAll recycles the
 * bitmaps of every row inflated so far and empties the item list.
 */
package com.beltabex.collageart.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.photoart.squareart.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.view.image.BorderImageView;

/**
 * Adapter for the sticker icons in a fragment's grid view.
 */

public class StickerGridAdapter extends BaseAdapter
{
    private Context context;
    private List<WBRes> items = new ArrayList<WBRes>();
    private int itemsPerPage = 10;
    /**
     * Holds each holder inflated so far, so that recycleAll can reach bitmaps of rows that are not
     * on screen.
     */
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();
    StickerPagerFactory factory;
    int itemHeight;
    /**
     * After this call, items is null and getCount reports 0, so the grid shows nothing.
     */
    public void recycleAll() 
    {
		if (items != null)
		{
			items.clear();
			items = null;
		}

	   for (int i=0; i<holders.size(); i++)
	   {
		   ViewHolder holder = holders.get(i);
		   holder.iconView.setImageBitmap(null);
		   if (holder.bitmap != null && !holder.bitmap.isRecycled())
           {
               holder.bitmap.recycle();
           }
		   holder.bitmap = null;
	   }

	   holders.clear();
    }
    
    /**
     * Loads items from a page into the holding adapter.
     * 
     */
    public void loadPage(int pageNum, int category)
    {
        if (factory == null) 
            factory = new StickerPagerFactory(context);

        // A null source leaves the item list as it was.
        StickerSource source = factory.createSource(-1, category);
        if (source == null)
            return;
        
        itemsPerPage = 10;
        // Page 2 gives indices 20 to 29. With 24 stickers in the source, only 20 to 23 are added,
        // and a page past the end adds nothing.
        int startIndex = itemsPerPage * pageNum;
        int endIndex = startIndex + itemsPerPage;
        for (int i = startIndex; i < endIndex; i++)
        {
            if (i < source.getCount())
            {
                WBRes res = source.getRes(i);
                items.add(res);
            }
        }
    }

    
    public void setup( Context context)
    {
        this.context = context;
        // Row height of 65 dp, converted to pixels for this screen.
        itemHeight = org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, 65.0F);
       
    }
    
	@Override
    public int getCount()
    {
        return items != null? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_template_icon_item, parent, false);
            holder = new ViewHolder();
            holder.iconView = (BorderImageView)convertView.findViewById(R.id.img_icon);
            holder.frame = convertView.findViewById(R.id.FrameLayout1);
            convertView.setTag(holder);
            holders.add(holder);
        }
        else
        {
            holder =(ViewHolder)convertView.getTag(); 
            holder.iconView.setImageBitmap(null);
            if(holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();
            holder.bitmap = null;
        }

        WBRes res = items.get(position);
            
        // Only StickerBitmapRes items get the fixed height and an icon; any other resource leaves
        // the row without a bitmap.
        if (res instanceof StickerBitmapRes)
        {
            holder.frame.getLayoutParams().height = itemHeight;
            StickerBitmapRes sticker = (StickerBitmapRes)res;
                if (holder.bitmap != null && !holder.bitmap.isRecycled()) 
                {
                    holder.bitmap.recycle();
                }
                holder.bitmap = null;

                holder.bitmap = sticker.getIconBitmap();
                holder.iconView.setImageBitmap(holder.bitmap);
        }
        holder.iconView.invalidate();
        return convertView;
    }
    
    /**
     * bitmap is the icon decoded for the row's current item, and it is recycled when the row is
     * reused or released.
     */
    public final class ViewHolder
    {
        public BorderImageView iconView;
        public Bitmap bitmap;
        public View frame;
    }
}
