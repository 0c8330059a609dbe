/*
 * Builds one five-column GridView at construction for each group listed by StickerManager. Each
 * grid is backed by a StickerGridAdapter over the sticker source for that group's mode, and the
 * list of grids goes to the superclass as its pages. Click handling is attached to every grid at
 * once, and release defers to the superclass's releasePages.
 */
package com.obvivex.libsticker.sticker2.adapter;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beltabex.instaboxsnap.sticker.StickerGridAdapter;
import com.obvivex.libsticker.sticker2.StickerManager;
import com.obvivex.libsticker.sticker2.StickerModeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One five-column grid per sticker group, in StickerManager's order; each grid's tag is the
 * StickerMode of its stickers. A group with no built-in set gets an empty grid.
 */
public class StickerPagerAdapter extends com.beltabex.instaboxsnap.sticker.StickerPagerAdapter {
	private List<GridView> grids;

	public StickerPagerAdapter(Context context) {
		this(context, new ArrayList<GridView>());
	}

	/**
	 * The public constructor creates the list so that the same list can be passed to super() and
	 * also kept in a field, since the field cannot be assigned before super() runs.
	 */
	private StickerPagerAdapter(Context context, List<GridView> grids) {
		super(grids);
		this.grids = grids;
		StickerManager groups = StickerManager.getInstance(context);
		for (int i = 0; i < groups.getCount(); i++) {
			StickerModeManager.StickerMode mode = modeOf(groups.getSticker(i).getName());
			GridView grid = new GridView(context);
			grid.setNumColumns(5);
			grid.setTag(mode);
			grid.setAdapter(new StickerGridAdapter(context, StickerModeManager.getManager(context, mode)));
			grids.add(grid);
		}
	}

	/**
	 * Matches group names exactly and with case; any other name, or null, gives null, which then
	 * becomes that grid's tag and the mode passed to getManager.
	 */
	private static StickerModeManager.StickerMode modeOf(String groupName) {
		if ("Face U".equals(groupName)) {
			return StickerModeManager.StickerMode.STICKERALL;
		} else if ("emoji".equals(groupName)) {
			return StickerModeManager.StickerMode.STICKER1;
		} else if ("heart".equals(groupName)) {
			return StickerModeManager.StickerMode.STICKER2;
		}
		return null;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		for (GridView grid : grids) {
			grid.setOnItemClickListener(listener);
		}
	}

	public void release() {
		releasePages();
	}
}
