/*
 * Feeds a grid of background thumbnails. loadPage asks a BgFactory for one group's
 * BackgroundResList and appends one page of at most 10 of its entries. getView binds each entry by
 * its runtime class: a decoded bitmap for CachedImageRes, a tinted rounded square for ColorRes,
 * and a GradientDrawable background for GradientRes. init must run first, because loadPage and
 * getView use the context and iconSize it sets. Every ViewHolder created is also kept in a list,
 * so clear() can recycle the bitmaps rows still hold and drop the loaded entries.
 */
package com.beltabex.collageart.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.beltabex.libsquare.manager.res.GradientRes;
import com.photoart.squareart.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.view.image.BorderImageView;

public class BackgroundIconAdapter extends BaseAdapter {

    private Context context;
    private List<WBRes> resources = new ArrayList<>();
    /**
     * Row height in pixels, from dip2px of 60 and set by init; color and gradient swatches are
     * capped at this minus dip2px of 8.
     */
    int iconSize;

    public final class ViewHolder {
        public BorderImageView icon;
        /**
         * The adapter's only handle on a row's decoded icon, kept so it can be recycled when the
         * row is rebound or in clear(); it is null for color and gradient rows.
         */
        public Bitmap bitmap;
        public View frame;
    }

    /**
     * Holds every holder ever inflated, so clear() also reaches rows that have scrolled away.
     */
    private List<ViewHolder> holders = new ArrayList<BackgroundIconAdapter.ViewHolder>();

    BgFactory resourceSource;
    private int pageSize = 10;

    /**
     * Each image is detached from its view before its bitmap is recycled, because drawing a
     * recycled bitmap throws. Setting resources to null makes getCount() return 0.
     */
    public void clear() {
        if (resources != null) {
            resources.clear();
            resources = null;
        }

        for (int i = 0; i < holders.size(); i++) {
            final ViewHolder holder = holders.get(i);
            holder.icon.setImageBitmap(null);
            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holder.bitmap.recycle();
            }
            holder.bitmap = null;

        }
        holders.clear();
    }

    /**
     * Appends to the entries already held and does not clear them first, so loading two pages
     * shows both. A page covers indices pageIndex*10 up to but not including pageIndex*10+10, cut
     * at the list's count: with 25 entries, page 2 takes indices 20 to 24 and page 3 takes none. A
     * null list from createSource leaves the adapter unchanged.
     */
    public void loadPage(int pageIndex, int groupId) {
        if (resourceSource == null)
            resourceSource = new BgFactory(context);
        BackgroundResList resList = resourceSource.createSource(-1, groupId);
        if (resList == null)
            return;

        pageSize = 10;

        for (int i = pageIndex * pageSize; i < pageIndex * pageSize + pageSize && i < resList.getCount(); i++) {
            WBRes res = resList.getRes(i);
            resources.add(res);
        }
    }


    public void init(Context context) {
        this.context = context;

        iconSize = org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, 60.f);
    }

    @Override
    public int getCount() {
        if (resources == null)
            return 0;

        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets a holder stored as the view's tag. A recycled row gets its holder back
        // from the tag, and its previous bitmap is released before the row is bound to another
        // entry.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_bg_icon_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (BorderImageView) view.findViewById(R.id.img_icon);
            holder.icon.setFilletState(true);
            holder.frame = view.findViewById(R.id.FrameLayout1);
            view.setTag(holder);
            holders.add(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            holder.icon.setImageBitmap(null);

            if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
                holder.bitmap.recycle();
            }
            holder.bitmap = null;
        }

        WBRes res = resources.get(position);
        if (res instanceof CachedImageRes) {
            holder.frame.getLayoutParams().height = iconSize;

            CachedImageRes cacheRes = (CachedImageRes) res;
            // A row bound before to a colour or gradient shrank the icon and gave it a background;
            // the layout's 48dp comes back.
            holder.icon.getLayoutParams().width = holder.icon.getLayoutParams().height = org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, 48);
            holder.icon.setBackgroundDrawable(null);

            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();

            holder.bitmap = null;
            holder.bitmap = cacheRes.getIconBitmap();
            holder.icon.setImageBitmap(holder.bitmap);

        } else if (res instanceof ColorRes) {
            holder.frame.getLayoutParams().height = iconSize;

            ColorRes colorRes = (ColorRes) res;
            holder.icon.setImageBitmap(null);
            holder.icon.setImageColor(colorRes.getColor());

            // The swatch side is a sixth of the screen width less 30dp, capped at iconSize less
            // 8dp. For example, if dip2px doubles its input on a 360dp screen, 660 / 6 = 110
            // exceeds 120 - 16 = 104, so the side is 104 pixels.
            int wid = org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, org.obvivex.lib.util.ScreenInfoUtil.screenWidthDp(context) - 30) / 6;
            if (wid > iconSize - org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, 8.0F)) {
                wid = iconSize - org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, 8.0F);
            }
            // The cast needs the icon's parent in the item layout to be a FrameLayout; equal width
            // and height keep the swatch square.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
            if (params == null)
                params = new FrameLayout.LayoutParams(wid, wid);
            else {
                params.width = wid;
                params.height = wid;
            }
            holder.icon.setLayoutParams(params);
            holder.icon.setFilletState(true);
            holder.icon.invalidate();


            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();
            holder.bitmap = null;

        } else if (res instanceof GradientRes) {
            holder.frame.getLayoutParams().height = iconSize;

            GradientRes gradientRes = (GradientRes) res;
            if (holder.bitmap != null && !holder.bitmap.isRecycled())
                holder.bitmap.recycle();

            int wid = org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, org.obvivex.lib.util.ScreenInfoUtil.screenWidthDp(context) - 30) / 6;
            if (wid > iconSize - org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, 8.0F)) {
                wid = iconSize - org.obvivex.lib.util.ScreenInfoUtil.dip2px(context, 8.0F);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
            if (params == null)
                params = new FrameLayout.LayoutParams(wid, wid);
            else {
                params.width = wid;
                params.height = wid;
            }
            holder.icon.setLayoutParams(params);
            holder.icon.setFilletState(true);

            holder.icon.setImageBitmap(null);
            GradientDrawable drawable = gradientRes.getGradientDrawable();
            // The bounds come from the icon's size at its last layout, not from the wid just set.
            // The corner radius of 10 is in pixels.
            drawable.setBounds(0, 0, holder.icon.getWidth(), holder.icon.getHeight());

            drawable.setCornerRadius(10);

            // setBackground is used from API 17 up and setBackgroundDrawable below that; the
            // @SuppressLint above covers the newer call.
            if (Build.VERSION.SDK_INT > 16) {
                holder.icon.setBackground(drawable);
            } else {
                holder.icon.setBackgroundDrawable(drawable);
            }
        }
        holder.icon.invalidate();
        return view;
    }

}
