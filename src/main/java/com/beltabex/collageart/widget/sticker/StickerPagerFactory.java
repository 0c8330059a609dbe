/*
 * Maps a sticker category to its page count and sticker source. As the pager adapter builds it,
 * groupId holds the category, so getGroupCount returns StickerGroupList.getPageCount for it.
 * createSource builds a StickerSource from the registry's sticker packs.
 */
package com.beltabex.collageart.widget.sticker;

import android.content.Context;

import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;

/**
 * Supplies page counts and sticker sources for one sticker group.
 */
public class StickerPagerFactory
{
	private Context context;

	private int groupId = 0;

	public StickerPagerFactory(Context context) {
		this.context = context;
	}

	public StickerPagerFactory(Context context, int groupId)
	{
		this.context = context;
		this.groupId = groupId;
	}
	
	public int getGroupCount() 
	{
		return StickerGroupList.getPageCount(groupId);
	}
	
    public StickerSource createSource(int groupIndex, int category)
    {
		return new StickerSource(context, category, MaterialPackRegistry.getStickerPacks());
    }

	public String getTitle(int position)
	{
		return "";
	}
}
