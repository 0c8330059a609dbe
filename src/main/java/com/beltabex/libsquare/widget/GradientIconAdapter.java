/*
 * Feeds a list of gradient resources to a list view, with one rounded square icon per item. Each
 * icon's background is a drawable built from that resource's gradient, with a corner radius. Row
 * views are reused through IconViewHolder tags. Every holder that is created is also kept in
 * holders, so release can clear and recycle their images. Icon size comes from the screen width,
 * capped by a fixed 50 dp row height; after release the list is null and getCount reports zero.
 */
package com.beltabex.libsquare.widget;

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

import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.manager.res.GradientRes;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.view.image.BorderImageView;

public class GradientIconAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by the caller's list in the constructor; release clears that same list object, so
	 * the caller sees it emptied.
	 */
	private List<WBRes> resources = new ArrayList<WBRes>();
	/**
	 * Every holder ever created, so release reaches all row views and not only the visible ones.
	 */
	private List<IconViewHolder> holders = new ArrayList<IconViewHolder>();

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, and NullPointerException
	 * once release has nulled the list.
	 */
	public WBRes getResource(int position) {
		return resources.get(position);
	}

	public GradientIconAdapter(Context context, List<WBRes> resources) {
		this.context = context;
		this.resources = resources;
		itemHeight = ScreenInfoUtil.dip2px(context, 50);
	}

	public void release() {
		if (resources != null) {
			resources.clear();
			resources = null;
		}
		for (int i = 0; i < holders.size(); i++) {
			  IconViewHolder holder=holders.get(i);
			  BitmapDrawable drawable = (BitmapDrawable) holder.iconView.getDrawable();
			  if (drawable != null) {
				  // The background and the drawable callback are cleared before the image bitmap
				  // is recycled.
				  holder.iconView.setBackgroundResource(0);
				  drawable.setCallback(null);
				  Bitmap bitmap = drawable.getBitmap();
				  if (bitmap!=null&&!bitmap.isRecycled())
					bitmap.recycle();
			   }
			  holder.iconView.setImageBitmap(null);
			  if(holder.bitmap!=null&&!holder.bitmap.isRecycled())
			    holder.bitmap.recycle();
			  holder.bitmap=null;
		}
		holders.clear();
	}

	public void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public int getCount() {
		if (resources == null)
			return 0;
		return resources.size();
	}

	public Object getItem(int position) {
		return getResource(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public final class IconViewHolder {
		public BorderImageView iconView;
		public Bitmap bitmap;
		public View frameView;
	}

	int itemHeight;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		IconViewHolder holder = null;
		// A new row inflates the item layout, builds a holder and registers it; a reused row takes
		// its holder from the tag and drops its old image.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceIds.layout.square_view_gradient_icon_item, parent, false);
			holder = new IconViewHolder();
			holder.iconView = (BorderImageView) convertView
					.findViewById(ResourceIds.id.img_icon);
			holder.iconView.setCircleState(true);
			holder.iconView.setRadius(20);
			holder.frameView=convertView.findViewById(ResourceIds.id.FrameLayout1);
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (IconViewHolder)convertView.getTag();
			holder.iconView.setImageBitmap(null);
			if(holder.bitmap!=null&&!holder.bitmap.isRecycled())
				holder.bitmap.recycle();
		       holder.bitmap=null;
		}
		final WBRes res = resources.get(position);
		
		// Row height is forced to 50 dp on every bind.
		holder.frameView.getLayoutParams().height=itemHeight;

		final GradientRes gradient = (GradientRes)res;
		if (holder.bitmap!=null&&!holder.bitmap.isRecycled()) {
			holder.bitmap.recycle();
		}
		// Six icons across the screen, capped by the item height
		int width = ScreenInfoUtil.dip2px(context,ScreenInfoUtil.screenWidthDp(context)-3*10)/6;
		if (width>(itemHeight - ScreenInfoUtil.dip2px(context,8))) {
			width = (itemHeight - ScreenInfoUtil.dip2px(context,8));
		}
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
		 // Existing params only change size, so any other rules already set on them stay.
		 if(params==null)
			 params=new RelativeLayout.LayoutParams(width, width);
		 else {
			 params.width=width;
			 params.height=width;
		 }
		 holder.iconView.setLayoutParams(params);
		 holder.iconView.setImageBitmap(null);
		 
		 Drawable gradientBackground=gradient.getGradientDrawable();
		 // The bounds use the icon's current size, which is zero while the view has not been laid
		 // out.
		 gradientBackground.setBounds(0, 0, holder.iconView.getWidth(), holder.iconView.getHeight());
		 GradientDrawable drawable= (GradientDrawable) gradientBackground.
					getConstantState().newDrawable();
		 recycleDrawable(gradientBackground);
		drawable.setCornerRadius(20);
		// Above API level 16 setBackground is used; otherwise the deprecated setBackgroundDrawable
		// is called.
		if(android.os.Build.VERSION.SDK_INT > 16)
			holder.iconView.setBackground(drawable);
		else
			holder.iconView.setBackgroundDrawable(drawable);
		
		holder.iconView.invalidate();
	
		return convertView;
	}
}
