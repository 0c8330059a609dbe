package org.obvivex.lib.onlinestore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.onlinestore.R;
import org.obvivex.lib.onlinestore.activity.OnlineStickerStoreActivity.ShowListMode;
import org.obvivex.lib.onlinestore.loader.AsyncImageLoader;
import org.obvivex.lib.onlinestore.manager.OnlineResManager;
import org.obvivex.lib.onlinestore.res.OnlineRes;
import org.obvivex.lib.util.ScreenInfoUtil;

public class StickerListAdapter extends BaseAdapter {

    /**
     * Every holder created so far, added only when a row is inflated, so recycle can free the
     * bitmaps of all of them.
     */
    private List<StickerViewHolder> holders;

    private OnlineResManager dataSource;
    private ShowListMode mode;

    private OnStickerClickListener clickListener;

    private Context context;

    public StickerListAdapter(Context context) {
        super();
        this.context = context;
        holders = new ArrayList<StickerViewHolder>();
    }

    /**
     * Frees the bitmaps of every holder and forgets them. The data source is kept, so getCount
     * still reports the same number of rows.
     */
    public void recycle() {
        for (StickerViewHolder holder : holders) {
            holder.recycle();
        }
        holders.clear();
    }

    /**
     * The mode is read only when a row is bound, so rows already on screen keep their action image
     * until they are drawn again.
     */
    public void setData(OnlineResManager dataSource,
            ShowListMode mode) {
        this.dataSource = dataSource;
        this.mode = mode;
    }

    public void setClickListener(OnStickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Every row reports disabled, so the list does no row clicks or selection of its own; taps
     * reach the action button only through its listener.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        if (dataSource != null) {
            return dataSource.getCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StickerViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.view_list_downl_item, null);

            // The row is the screen width less 40 dp wide, and its height is the width less 10 dp
            // divided by 1.6. For example, on a 1080-pixel screen where 10 dp is 30 px, the height
            // is 1050 / 1.6 = 656 and the width is 1080 - 120 = 960.
            int height = (int) ((ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(context, 10)) / 1.6f);
            int width = ScreenInfoUtil
                    .screenWidth(context) - ScreenInfoUtil.dip2px(context, 40);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));

            holder = new StickerViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.down_bg_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.down_text);
            holder.actionView = convertView.findViewById(R.id.down_download_btn);
            holder.actionIcon = (ImageView) convertView.findViewById(R.id.down_download_btn_img);

            convertView.setTag(holder);

            holders.add(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
            // Frees the bitmaps left from the previous item. An item whose cached bitmap was shown
            // here will find it recycled in bind and reload it.
            holder.recycle();
        }
        // With no source, the row keeps its old name and button listener; only its bitmaps have
        // been freed.
        if (dataSource != null) {
            final OnlineRes item = (OnlineRes) dataSource.getRes(position);

            holder.nameText.setText(item.getName());

            // A new listener is made per bind, so a tap reports this row's current item.
            // clickListener is read at tap time, so a later setClickListener also takes effect.
            holder.actionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });

            // noDownload rows get the download image; any other mode, including a null one, gets
            // the delete image.
            if (mode == ShowListMode.noDownload) {
                holder.actionIcon.setBackgroundResource(R.drawable.img_sticker_download);
            } else {
                holder.actionIcon.setBackgroundResource(R.drawable.img_sticker_delete);
            }
            holder.bind(item, context);
        }

        return convertView;
    }

    static private class StickerViewHolder {
        public ImageView icon;
        public ImageView actionIcon;
        public TextView nameText;
        public View actionView;

        /**
         * Clears the view, detaches the drawable's callback and recycles its bitmap unless already
         * recycled. The drawable is cast to BitmapDrawable, so only bitmap-backed content is
         * handled.
         */
        private void recycleImage(ImageView img) {
            if (img == null) {
                return;
            }
            Drawable drawable = img.getDrawable();
            img.setImageBitmap(null);

            if (drawable != null) {
                BitmapDrawable bmDrawable = (BitmapDrawable) drawable;
                bmDrawable.setCallback(null);
                Bitmap bitmap = bmDrawable.getBitmap();
                if (bitmap != null && bitmap.isRecycled() == false) {
                    bitmap.recycle();
                }
            }
        }

        /**
         * Frees the foreground bitmaps of both the icon and the action image.
         */
        public void recycle() {
            recycleImage(icon);
            recycleImage(actionIcon);
        }

        public void bind(final OnlineRes item, final Context context) {
            Bitmap bitmap = item.getIconBitmap();
            // The row's current item; a load that finishes after the row is reused is dropped.
            if (icon != null) icon.setTag(item);
            // A missing or recycled cached bitmap starts an asynchronous load; otherwise the
            // cached bitmap is shown at once.
            if (bitmap == null || (bitmap != null && bitmap.isRecycled())) {

                item.loadIconBitmap(context, new AsyncImageLoader.OnImageLoadListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoaded(Object result) {
                        if (icon != null && icon.getTag() == item) {
                            // The bitmap is read again from the item rather than taken from
                            // result, and a null or recycled one leaves the icon empty.
                            Bitmap bitmap = item.getIconBitmap();
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                            icon.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onProgress(Integer... values) {
                    }
                });
            } else {
                if (icon != null) {
                    // Frees the bitmaps currently in both images before the cached icon is shown.
                    recycle();
                    icon.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Receives the item whose action button was tapped.
     */
    public interface OnStickerClickListener {
        void onItemClick(OnlineRes data);
    }
}
