/*
 * Builds the ordered list of sticker resources for one category. Categories 0 to 6 are built in,
 * with numbered asset files under a fixed folder per category. Categories from 7 up index the
 * downloaded sticker groups. A category at or past the last downloaded group, or a null group
 * list, leaves the list empty.
 */
package com.beltabex.collageart.widget.sticker;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

public class StickerSource implements WBManager
{
	private List<WBRes> stickers = new ArrayList<WBRes>();
	private Context context;
	private int category = 0;
	
	public StickerSource(Context context, int category, List<org.obvivex.lib.onlinestore.res.OnlineRes> downloadStickerGroups)
	{
		super();
		this.context = context;
		stickers.clear();
		this.category = category;
		
		if (this.category == 0) {
			// Built-in assets are numbered from 1, so this group holds 1.png to 32.png, and the
			// icon and image share one file.
			for (int i = 1; i <= 32; i++)
				stickers.add(newStickerRes("sticker1_" + i, "sticker/emoji/" + i + ".png", "sticker/emoji/" + i + ".png"));
		}
		
		else if (this.category == 1) {
			// This group keeps each sticker in its own numbered folder as main.png.
			for (int i = 1; i <= 32; i++)
				stickers.add(newStickerRes("sticker2_" + i, "sticker/5tag/" + i + "/main.png", "sticker/5tag/" + i + "/main.png"));
		}
		else if (this.category == 2) {
			for (int i = 1; i <= 40; i++)
				stickers.add(newStickerRes("sticker3_" + i, "sticker/gesture/" + i + ".png", "sticker/gesture/" + i + ".png"));
		}
		else if (this.category == 3) {
			for (int i = 1; i <= 54; i++)
				stickers.add(newStickerRes("sticker4_" + i, "sticker/symbol/" + i + ".png", "sticker/symbol/" + i + ".png"));
		}
		else if (this.category == 4) {
			for (int i = 1; i <= 32; i++)
				stickers.add(newStickerRes("sticker5_" + i, "sticker/face/" + i + ".png", "sticker/face/" + i + ".png"));
		}
		else if (this.category == 5) {
			for (int i = 1; i <= 40; i++)
				stickers.add(newStickerRes("sticker6_" + i, "sticker/animal/" + i + ".png", "sticker/animal/" + i + ".png"));
		}
		else if (this.category == 6) {
			for (int i = 1; i <= 24; i++)
				stickers.add(newStickerRes("sticker7_" + i, "sticker/tag/" + i + ".png", "sticker/tag/" + i + ".png"));
		}


		// downloaded groups follow the seven built-in ones
		else if (downloadStickerGroups != null && this.category < (downloadStickerGroups.size() + 7)) {
			// With four downloaded groups, category 9 passes the check because 9 < 11, and it
			// reads group 2.
			int groupIndex = this.category - 7;
			addDownloadedStickers(downloadStickerGroups.get(groupIndex));
		}
	}
	
	/**
	 * A group that is not downloaded adds nothing.
	 */
	private void addDownloadedStickers(org.obvivex.lib.onlinestore.res.OnlineRes group)
	{
		
		if (group.isDownloaded())
		{
			// A missing or unreadable folder lists as null and adds nothing.
			String[] fl = new File(group.getLocalDir()).list();
			List<Integer> sl = new ArrayList<Integer>();
			if (fl != null)
			{
				for (String fileName : fl)
				{
					if (isNumeric(fileName))
						sl.add(Integer.valueOf(fileName));
				}
				// Folder names are sorted as numbers, so 10 follows 9 instead of coming before 2
				// as it would in string order.
				Collections.sort(sl);
				for (int filename : sl)
				{
					// Each numbered folder gives one sticker, with icon.pdata as the icon and
					// main.pdata as the image. Both are switched to CACHE so that they are decoded
					// from file.
					StickerBitmapRes res = newStickerRes(context, group.getName() + "_name_" + filename, group.getLocalDir() + "/" + filename + "/icon.pdata", group.getLocalDir() + "/" + filename + "/main.pdata");
					res.setImageType(WBRes.LocationType.CACHE);
					res.setIconType(WBRes.LocationType.CACHE);
					stickers.add(res);
				}
			}
		}
	}
	
	/**
	 * True when every character is a digit; only such names are read as sticker folders.
	 */
	private boolean isNumeric(String str)
	{  
		int i = str.length();
		while (--i >= 0)
		{   
			if (!Character.isDigit(str.charAt(i)))
			{   
				return false;   
			}   
		}   
		return true;   
	}
	
	@Override
	public int getCount()
	{
		return stickers.size();
	}

	/**
	 * Sets the source's own context field on the resource, with asset location types that callers
	 * may replace.
	 */
	protected StickerBitmapRes newStickerRes(Context context, String resName, String iconPath, String imagePath)
	{
		StickerBitmapRes sticker = new StickerBitmapRes();
		sticker.setContext(this.context);
		sticker.setName(resName);
		sticker.setIconFileName(iconPath);
		sticker.setIconType(WBRes.LocationType.ASSERT);
		sticker.setImageFileName(imagePath);
		sticker.setImageType(WBRes.LocationType.ASSERT);
		return sticker;
	}
	
	protected StickerBitmapRes newStickerRes(String resName, String iconPath, String imagePath)
	{
		StickerBitmapRes sticker = new StickerBitmapRes();
		sticker.setContext(context);
		sticker.setName(resName);
		sticker.setIconFileName(iconPath);
		sticker.setIconType(WBRes.LocationType.ASSERT);
		sticker.setImageFileName(imagePath);
		sticker.setImageType(WBRes.LocationType.ASSERT);
		return sticker;
	}

	@Override
	public WBRes getRes(int index)
	{
		return stickers.get(index);
	}
}
