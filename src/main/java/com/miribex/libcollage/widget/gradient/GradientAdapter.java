/*
 * Supplies the rows of a list of gradient swatches. Each row is inflated once, and its icon and
 * frame are cached in a ViewHolder stored as the row's tag, so a reused row finds them again
 * through that tag. getView sets every row's frame height to itemHeight, sizes the icon to a
 * square derived from the screen width and capped below itemHeight, and gives the icon a rounded
 * copy of the item's gradient drawable as its background. Every item must be a GradientRes,
 * because getView casts it.
 */
package com.miribex.libcollage.widget.gradient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.beltabex.libsquare.manager.res.GradientRes;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.view.image.BorderImageView;

/**
 * The Class GradientAdapter.
 */
public class GradientAdapter extends BaseAdapter {
	
	/** The context. */
	private Context context;
	
	/** The items. */
	private List<WBRes> items = new ArrayList<WBRes>();
	
	/** The holders. */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	
	/**
	 * The Class ViewHolder.
	 */
	public final class ViewHolder {
		
		/** The icon. */
		public BorderImageView icon;
		/** The bitmap. */
		public Bitmap bitmap;
		/** The frame. */
		public View frame;
	}

	/** The item height. */
	int itemHeight;

	/**
	 * Instantiates a new gradient adapter.
	 *
	 * @param context the context
	 * @param items the items
	 */
	public GradientAdapter(Context context, List<WBRes> items) {
		this.context = context;
		// The caller's list is kept by reference, not copied, so later changes to it show up here
		// once the list view reloads the adapter.
		this.items = items;
		itemHeight = ScreenInfoUtil
				.dip2px(context, 50.0f);
	}

	/**
	 * Gets the resource.
	 *
	 * @param index the index
	 * @return the resource
	 */
	public WBRes getResource(int index) {
		// An out-of-range index throws IndexOutOfBoundsException, and a null list throws
		// NullPointerException, because nothing is guarded here.
		return items.get(index);
	}

	/**
	 * Recycle drawable.
	 *
	 * @param drawable the drawable
	 */
	public void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {

		// With a null list the adapter reports no rows, so getView, which reads items without a
		// check, is never asked for one.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getResource(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list order stays the
		// same.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					com.miribex.libcollage.R.layout.collage_view_gradient_icon_item,
					parent, false);

			holder = new ViewHolder();
			holder.icon = (BorderImageView) convertView
					.findViewById(com.miribex.libcollage.R.id.img_icon);
			// The circle state and the radius of 20 are set once, when the row is inflated; reused
			// rows keep them through the holder.
			holder.icon
					.setCircleState(true);
			holder.icon.setRadius(20);
			holder.frame = convertView
					.findViewById(com.miribex.libcollage.R.id.FrameLayout1);
			convertView.setTag(holder);

			holders.add(holder);
		} else {
			// A reused row first drops its image, so the view cannot draw the bitmap recycled just
			// below.
			holder = (ViewHolder) convertView.getTag();
			holder.icon.setImageBitmap(null);
			if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
				holder.bitmap.recycle();
			}
			holder.bitmap = null;
		}

		WBRes res = items.get(position);
		// The height is written straight into the frame's existing layout params, which overrides
		// whatever height the layout file gives every row.
		holder.frame.getLayoutParams().height = itemHeight;

		GradientRes gradient=(GradientRes)res;

			if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
				holder.bitmap.recycle();
			}
			// a sixth of the screen width less 30dp, but no larger than the item height less 8dp
			int w = ScreenInfoUtil

					.dip2px(context, 
							ScreenInfoUtil.screenWidthDp(
									context) - 30) / 6;
			// Example: if dip2px gives 660 for 330 (a 360 screen width less 30), w is 110; with
			// itemHeight at 100 and dip2px(8) at 16, the cap lowers w to 84.
			if (w > itemHeight
					- ScreenInfoUtil.dip2px(context, 8.0f)) {
				w = itemHeight - ScreenInfoUtil.dip2px(context, 8.0f);
			}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon
				.getLayoutParams();
		// The cast assumes the icon sits in a RelativeLayout; new params are created only when the
		// icon has none yet.
		if(params==null){
			params=new RelativeLayout.LayoutParams(w, w);
		}else {
			params.width = w;
			params.height = w;
		}
		holder.icon.setLayoutParams(params);
		holder.icon.setImageBitmap(null);
		Drawable bg=gradient.getGradientDrawable();

		bg.setBounds(0, 0, holder.icon.getWidth(), holder.icon.getHeight());
		// The constant state yields a separate drawable that shares the source's gradient
		// settings, and the cast requires it to be a GradientDrawable.
		GradientDrawable iconDrawable = (GradientDrawable) bg
					.getConstantState().newDrawable();
		recycleDrawable(bg);
		iconDrawable.setCornerRadius(20);

		// API levels above 16 use setBackground, and older ones use setBackgroundDrawable; the
		// NewApi suppression on getView covers this call.
		if (Build.VERSION.SDK_INT > 16) {
				holder.icon.setBackground(iconDrawable);
			} else {
				holder.icon.setBackgroundDrawable(iconDrawable);
			}
			holder.icon.invalidate();

		return convertView;
	}

}
