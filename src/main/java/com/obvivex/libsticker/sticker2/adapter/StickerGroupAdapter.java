/*
 * Supplies one icon cell per sticker group, counting and fetching groups from the StickerManager
 * singleton. The cell at the selected position gets a visible mask and, for asset-based groups, a
 * separate selected icon. Each cell's holder keeps the bitmap it shows. Every holder created is
 * also listed, so release can recycle all of them at once. Changing the selection redraws the list
 * through notifyDataSetChanged.
 */
package com.obvivex.libsticker.sticker2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvivex.libsticker.sticker2.Sticker;
import com.obvivex.libsticker.sticker2.StickerManager;
import com.photoart.squareart.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.resource.WBRes;

/**
 * The sticker groups' icons; the selected group shows its selected icon over a highlight.
 */
public class StickerGroupAdapter extends BaseAdapter {
	private static class Holder {
		ImageView icon;
		View mask;
		Bitmap bitmap;
	}

	private Context context;
	private StickerManager manager;
	private int selectedPosition = 0;
	/**
	 * Every holder ever inflated, not only the visible ones; release walks it and then empties it.
	 */
	private List<Holder> holders = new ArrayList<Holder>();

	public StickerGroupAdapter(Context context) {
		this.context = context;
		manager = StickerManager.getInstance(context);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Detaches the bitmap from the ImageView before recycling it, so the view does not keep a
	 * recycled bitmap; the isRecycled check covers a second call on the same holder.
	 */
	private static void recycle(Holder holder) {
		holder.icon.setImageBitmap(null);
		if (holder.bitmap != null && !holder.bitmap.isRecycled()) {
			holder.bitmap.recycle();
		}
		holder.bitmap = null;
	}

	public void release() {
		for (Holder holder : holders) {
			recycle(holder);
		}
		holders.clear();
	}

	@Override
	public int getCount() {
		return manager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return manager.getSticker(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sticker_group_item, parent, false);
			holder = new Holder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_sticker_item);
			holder.mask = convertView.findViewById(R.id.img_mask);
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// A reused cell still shows the previous position's bitmap, which is freed here before
			// the new one is set.
			recycle(holder);
		}
		Sticker group = manager.getSticker(position);
		boolean selected = position == selectedPosition;
		// Only an asset-located group has a selected icon file to load; any other selected group
		// keeps its normal icon and is marked only by the mask.
		if (selected && group.getIconType() == WBRes.LocationType.ASSERT) {
			holder.bitmap = BitmapUtil.loadAssetBitmap(context.getResources(), group.getSelectedIconFileName());
		} else {
			holder.bitmap = group.getIconBitmap();
		}
		holder.icon.setImageBitmap(holder.bitmap);
		holder.mask.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
