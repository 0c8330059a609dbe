/*
 * Feeds a list of background choices to an adapter view, one inflated row per item, showing an
 * icon bitmap, a solid colour or a gradient, plus an optional caption. The items come from a
 * ResourceList built for a type code in reload, which first calls recycle so the previous list and
 * its bitmaps are released. Each newly inflated row's holder is also kept in a list so that
 * recycle can reach bitmaps of rows still on screen. A reused row recycles its previous bitmap
 * before being rebound. Sizes set through setDimensions are converted from dp to pixels and
 * applied to each row in getView.
 */
package com.beltabex.libsquare.manager.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltabex.libsquare.ResourceIds.IdIds;
import com.beltabex.libsquare.ResourceIds.LayoutIds;
import com.beltabex.libsquare.manager.res.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.view.image.BorderImageView;

public class ImageAdapter extends BaseAdapter {

	/**
	 * Cached child views of one row, plus the bitmap that row currently owns. That bitmap is
	 * recycled whenever the row is rebound or the adapter is recycled.
	 */
	public final class ViewHolder {
		public BorderImageView imageView;
		public TextView titleView;

		public View container;
		public Bitmap bitmap;

	}

	private Context context;
	private List<WBRes> items = new ArrayList<WBRes>();

	/**
	 * Holders of inflated rows, kept so recycle can free their bitmaps in one pass.
	 */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();

	public ImageAdapter(Context context, int type) {

		this.context = context;

		// Only the height gets a default here (50 dp). Width and spacing stay 0 until
		// setDimensions runs, so rows bound earlier get zero width.
		itemHeight = ScreenInfoUtil.dip2px(context, 50);

		reload(type);
	}

	// Clears the items and frees the bitmaps held by the created views
	public void recycle() {
		if (items != null) {
			items.clear();
		}
		for (int i = 0; i < holders.size(); i++) {

			ViewHolder holder = holders.get(i);

			// Frees the bitmap behind the image view's drawable as well as holder.bitmap. It also
			// detaches the drawable's callback so the drawable no longer points back at the view.
			BitmapDrawable drawable = (BitmapDrawable) holder.imageView.getDrawable();
			if (drawable != null) {
				holder.imageView.setBackgroundResource(0);
				drawable.setCallback(null);
				Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			holder.imageView.setImageBitmap(null);
			if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
				holder.bitmap.recycle();
			}
			holder.bitmap = null;
		}
		holders.clear();
	}

	public void reload(int type) {

		// Recycling first empties items, so the new list replaces the old one instead of being
		// appended to it.
		recycle();

		ResourceList resList = new ResourceList(context, type);

			int count = resList.getCount();
			for (int i = 0; i < count; i++) {
				items.add(resList.getRes(i));
			}

	}

	/**
	 * Pixel values, already converted from dp by the constructor or setDimensions.
	 */
	int itemWidth, itemHeight, itemSpacing;

	/**
	 * Arguments are in dp and come in height, width, spacing order. Each is converted to pixels
	 * for the current screen before being stored.
	 */
	public void setDimensions(int height, int width, int spacing) {
		itemHeight = ScreenInfoUtil.dip2px(context, height);
		itemWidth = ScreenInfoUtil.dip2px(context, width);
		itemSpacing = ScreenInfoUtil.dip2px(context, spacing);
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id points to a different item after reload.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is sized to the item size, and its holder is both tagged on the view and
		// recorded in holders. A reused row instead drops and recycles its old bitmap before being
		// bound to the new item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					LayoutIds.square_view_image_bg_icon_item, parent, false);
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			params.height = itemHeight;
			params.width = itemWidth;

			holder = new ViewHolder();
			holder.imageView = (BorderImageView) convertView
					.findViewById(IdIds.img_icon);
			holder.container = convertView
					.findViewById(IdIds.FrameLayout1);
			holder.titleView = (TextView) convertView
					.findViewById(IdIds.img_text);

			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageBitmap(null);
			if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
				holder.bitmap.recycle();
			}
			holder.bitmap = null;
		}

		WBRes res = items.get(position);

		// The text container's background and width are changed only when the item asks for a text
		// background.
		if (res.isShowText()) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(res.getTextContent());
			holder.titleView.setTextColor(res.getTextColor());
			if (res.isShowTextBackground()) {
				convertView.findViewById(IdIds.img_text_container).setBackgroundColor(res.getTextBackgroundColor());
				convertView.findViewById(IdIds.img_text_container).getLayoutParams().width =
					itemWidth;
			}
		} else {
			// A reused row may still show an earlier item's caption.
			holder.titleView.setVisibility(View.GONE);
		}

		// Icon rows: the holder takes ownership of the freshly loaded icon bitmap, which row reuse
		// and recycle later free.
		if (res instanceof FileImageRes) {
			FileImageRes image = (FileImageRes) res;

			if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
				holder.bitmap.recycle();
			}

			holder.container.getLayoutParams().height = itemHeight;
			// The container is one spacing wider than the image, and the spacing is split into
			// equal side margins. With width 120 and spacing 20 the container is 140 px and each
			// margin is 10 px. An odd spacing such as 21 gives margins of 10 each, because of
			// integer division.
			holder.container.getLayoutParams().width = itemWidth + itemSpacing;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();

			// Layout parameters can be null before the view has any, in which case a fresh set is
			// created at the item size.
			if (params == null) {
				params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
			} else {
				params.width = itemWidth;
				params.height = itemHeight;
			}
			params.leftMargin = itemSpacing / 2;
			params.rightMargin = itemSpacing / 2;

			holder.imageView.setLayoutParams(params);

			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			holder.bitmap = null;
			holder.bitmap = image.getIconBitmap();

			holder.imageView.setImageBitmap(holder.bitmap);
		} else if (res instanceof ColorRes) {

			ColorRes color = (ColorRes) res;

			holder.imageView.setImageBitmap(null);
			holder.container.getLayoutParams().height = itemHeight;
			holder.container.getLayoutParams().width = itemWidth + itemSpacing;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();

			if (params == null) {
				params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
			} else {
				params.width = itemWidth;
				params.height = itemHeight;
			}
			params.leftMargin = itemSpacing / 2;
			params.rightMargin = itemSpacing / 2;

			holder.imageView.setLayoutParams(params);

			holder.imageView.setImageBitmap(null);
			// The bounds use the view's current size, which is 0 before the first layout pass. The
			// view resizes its background drawable when drawing anyway.
			ColorDrawable colorDrawable = new ColorDrawable(color.getColor());
			colorDrawable.setBounds(0, 0, holder.imageView.getWidth(),
					holder.imageView.getHeight());

			// The API-level check picks setBackground on newer platforms and setBackgroundDrawable
			// on older ones.
			if (android.os.Build.VERSION.SDK_INT > 16) {
				holder.imageView.setBackground(colorDrawable);
			} else {
				holder.imageView.setBackgroundDrawable(colorDrawable);
			}

			holder.imageView.invalidate();

			// Colour rows own no bitmap, so any bitmap left from an earlier icon binding is freed
			// here.
			if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
				holder.bitmap.recycle();
			}
			holder.bitmap = null;

		} else if (res instanceof GradientRes) {
			GradientRes gradientRes = (GradientRes) res;

			if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
				holder.bitmap.recycle();
			}

			holder.container.getLayoutParams().height = itemHeight;
			holder.container.getLayoutParams().width = itemWidth + itemSpacing;

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();

			if (params == null) {
				params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
			} else {
				params.width = itemWidth;
				params.height = itemHeight;
			}
			params.leftMargin = itemSpacing / 2;
			params.rightMargin = itemSpacing / 2;

			holder.imageView.setLayoutParams(params);

			holder.imageView.setImageBitmap(null);

			Drawable d = gradientRes.getGradientDrawable();
			d.setBounds(0, 0, holder.imageView.getWidth(),
					holder.imageView.getHeight());

			// newDrawable builds a separate drawable from the shared constant state, so each row
			// gets its own background instance instead of the resource's drawable.
			GradientDrawable gradientDrawable = (GradientDrawable) d
					.getConstantState().newDrawable();

			if (android.os.Build.VERSION.SDK_INT > 16) {
				holder.imageView.setBackground(gradientDrawable);
			} else {
				holder.imageView.setBackgroundDrawable(gradientDrawable);
			}

		}

		holder.imageView.invalidate();

		return convertView;

	}
}
