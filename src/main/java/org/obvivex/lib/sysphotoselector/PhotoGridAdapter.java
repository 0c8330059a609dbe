/*
 * Binds each PhotoItem in the list to a PhotoItemView grid cell, reusing the recycled cell when
 * the grid passes one in. Every cell handed out is remembered in selectViews, so pauseViews and
 * resumeViews can later clear all their images together. The thumbnail size from setThumbSize and
 * the GridView from setGridView are read as each cell is bound. Cells bound before those setters
 * run get a 0 size and no grid.
 */
package org.obvivex.lib.sysphotoselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.obvivex.lib.photo.PhotoItem;
import org.obvivex.lib.view.PhotoItemView;

public class PhotoGridAdapter extends BaseAdapter {

	List<PhotoItem> items;
	private final Context context;
	private LayoutInflater inflater;
	private AbsListView.LayoutParams layoutParams;
	private GridView gridView = null;

	private int columnWidth = 0;
	private int columnHeight = 0;
	/**
	 * Used as a set, since key and value are the same view. Entries are added in getView and never
	 * removed, so it holds every cell this adapter has bound.
	 */
	HashMap<PhotoItemView, PhotoItemView> selectViews = new HashMap<PhotoItemView, PhotoItemView>();

	/** 选择的图片ids **/
	private List<String> selectedIds = new ArrayList<String>();

	public PhotoGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Clears the image of every tracked cell but calls pauseLoad on just one, whichever cell the
	 * HashMap iterates first.
	 */
	public void pauseViews() {
		boolean flag = true;
		for (PhotoItemView view : selectViews.keySet()) {
			view.clearImage();
			if (flag) {
				flag = false;
				view.pauseLoad();
			}
		}
	}

	public void setThumbSize(int thumbPicWidth, int thumbPicHeight) {
		columnWidth = thumbPicWidth;
		columnHeight = thumbPicHeight;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public void setItems(List<PhotoItem> items) {
		this.items = items;
	}

	/**
	 * Mirror of pauseViews: clears every tracked cell's image and calls resumeLoad only on the
	 * first cell iterated.
	 */
	public void resumeViews() {
		boolean flag = true;
		for (PhotoItemView view : selectViews.keySet()) {
			view.clearImage();
			if (flag) {
				flag = false;
				view.resumeLoad();
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to a grid before setItems is
		// called.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PhotoItem comPhoto = this.items.get(position);
		PhotoItemView imgView = null;

		if (convertView == null) {
			imgView = new PhotoItemView(context);
		} else {
			imgView = (PhotoItemView) convertView;
		}
		// 缓存数据
		if (selectViews.get(imgView) == null) {
			selectViews.put(imgView, imgView);
		}

		if (gridView != null) {
			View view = imgView.findViewById(R.id.imgView);
			// The inner image is tagged with its photo id: for example, id "42" gives the tag
			// "GridViewImageView42".
			view.setTag("GridViewImageView" + comPhoto.getId());
			imgView.setGridView(gridView);
		}
		imgView.setPhoto(comPhoto, columnWidth, columnHeight);
		boolean flag = selectedIds.contains(comPhoto.getId());

		// INVISIBLE rather than GONE keeps the overlay's space, so a cell's layout is the same
		// whether it is selected or not.
		if (flag) {
			imgView.findViewById(R.id.imgSelectView).setVisibility(View.VISIBLE);
		} else {
			imgView.findViewById(R.id.imgSelectView).setVisibility(View.INVISIBLE);
		}

		// 显示摄像机
		ImageView imgCamera = (ImageView) imgView.findViewById(R.id.imgView);
		// Runs after setPhoto, so the camera drawable replaces the photo only for a first item
		// flagged as a camera entry.
		if (position == 0) {
			if (imgCamera != null) {
				if (comPhoto.isCameraItem()) {
					imgCamera.setImageResource(R.drawable.img_camera);
				}
			}
		}
		return imgView;
	}

}
