/*
 * Fills a list with background resources from an OnlineResManager, one full-width row per item.
 * Each row shows the item's icon, its name, and an action image that depends on the adapter type
 * (download or delete). getView inflates a row only once and keeps its views in a BgViewHolder,
 * which is both the row's tag and an entry in holders. When a row is reused, its old icon bitmap
 * is freed before the new item is bound. Icons come from the item's cached bitmap, or from an
 * asynchronous load that is applied only if the row still shows that item.
 */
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
import org.obvivex.lib.onlinestore.loader.AsyncImageLoader;
import org.obvivex.lib.onlinestore.manager.OnlineResManager;
import org.obvivex.lib.onlinestore.res.OnlineRes;
import org.obvivex.lib.util.ScreenInfoUtil;

public class BgListAdapter extends BaseAdapter {

    private Context context;

    public interface OnBgClickListener {
        void onItemClick(OnlineRes data);
    }

    /**
     * Each type carries the drawable that getView puts on a row's action image; ONLINE is the
     * adapter's default and LOCAL the other choice.
     */
    public enum BgAdapterType {
        ONLINE(R.drawable.img_bg_downlaod), LOCAL(R.drawable.img_bg_del);

        int imgID;

        BgAdapterType(int img) {
            imgID = img;
        }
    }

    /**
     * Every holder this adapter has created, kept so recycle can free their bitmaps. A holder is
     * added only when its row is inflated, so a reused row is never listed twice.
     */
    private List<BgViewHolder> holders;
    private BgAdapterType type = BgAdapterType.ONLINE;

    private OnBgClickListener clickListener;
    private OnlineResManager dataSource;

    public BgListAdapter(Context context) {
        super();
        this.context = context;

        holders = new ArrayList<BgViewHolder>();
    }

    /**
     * Frees each holder's icon bitmap and drops the source. After this, getCount returns 0 until
     * setDataSource is called again.
     */
    public void recycle() {
        for (BgViewHolder holder : holders) {
            holder.recycle();
        }
        holders.clear();
        dataSource = null;
    }

    public void setDataSource(OnlineResManager dataSource) {
        this.dataSource = dataSource;
    }

    public void setType(BgAdapterType type) {
        this.type = type;
    }

    public void setClickListener(OnBgClickListener clickListener) {
        this.clickListener = clickListener;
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
        BgViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.view_bg_list_item, null);

            // The height is the screen width divided by 2.87. On a screen 1080 pixels wide that is
            // 1080 / 2.87 = 376.3, truncated to 376.
            int height = (int) (ScreenInfoUtil.screenWidth(context) / 2.87f);
            int width = ScreenInfoUtil.screenWidth(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));

            holder = new BgViewHolder();
            convertView.setTag(holder);

            holder.icon = (ImageView) convertView.findViewById(R.id.bg_img);
            holder.actionIcon = (ImageView) convertView.findViewById(R.id.btn_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);

            holders.add(holder);
        } else {
            holder = (BgViewHolder) convertView.getTag();
            // The shown icon wraps the item's cached bitmap, so recycling it here means bind will
            // later find that bitmap recycled and load it again.
            holder.recycle();
        }

        // If the source is gone or has shrunk below this position, the row is returned with its
        // old icon already freed and nothing new bound.
        if (dataSource == null || dataSource.getCount() <= position) {
            return convertView;
        }
        final OnlineRes item = (OnlineRes) dataSource.getRes(position);
        if (item != null) {
            holder.bind(item, context);
            holder.actionIcon.setImageResource(type.imgID);
            // A new listener is made on every bind, so a tap reports this row's current item and
            // not one it showed before reuse. clickListener is read at tap time, so a later
            // setClickListener also applies.
            holder.actionIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });
            holder.nameText.setText(item.getName());
        }
        return convertView;
    }

    static private class BgViewHolder {
        ImageView icon;
        ImageView actionIcon;
        TextView nameText;

        /**
         * Clears the view, detaches the drawable's callback and recycles its bitmap unless that
         * bitmap is already recycled. The drawable is cast to BitmapDrawable, so only
         * bitmap-backed content is handled.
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
         * Only the icon is freed; the action image is a resource drawable that getView sets on
         * every bind.
         */
        public void recycle() {
            recycleImage(icon);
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
                    // Frees the bitmap currently in the icon before the cached one is shown.
                    recycle();
                    icon.setImageBitmap(bitmap);
                }
            }

        }
    }
}
