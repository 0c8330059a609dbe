/*
 * Builds the list of sticker group icons for the group strip: seven built-in asset groups, then
 * one per downloaded online group. Alongside, it fills a static list with one page count per icon.
 * The counts are read through the static getPageCount, so each construction resets them and the
 * list built last is the one every pager reads.
 */
package com.beltabex.collageart.widget.sticker;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

public class StickerGroupList implements WBManager
{
	private List<WBRes> groups = new ArrayList<WBRes>();
	private Context context;
	private static List<Integer> pageSizes = new ArrayList<Integer>();
	private int showBuiltin = 0;
	
	public StickerGroupList(Context context, int catIndex, List<org.obvivex.lib.onlinestore.res.OnlineRes> downloadGroups)
	{
		super();
		this.context = context;
		groups.clear();
		pageSizes.clear();
		pageSizes.clear();
		// The built-in counts match StickerSource at ten stickers per page: 32 stickers give 4
		// pages, 54 give 6 and 24 give 3.
		pageSizes.add(4);
		pageSizes.add(4);
		pageSizes.add(4);
		pageSizes.add(6);
		pageSizes.add(4);
		pageSizes.add(4);
		pageSizes.add(3);

		if (showBuiltin == 0) {
			groups.add(newBuiltinGroup("g1", "sticker/group/emoji_one.png", "sticker/group/emoji_one.png"));
			groups.add(newBuiltinGroup("g2", "sticker/group/tag1.png", "sticker/group/tag1.png"));
			groups.add(newBuiltinGroup("g3", "sticker/group/emoji_three.png", "sticker/group/emoji_three.png"));
			groups.add(newBuiltinGroup("g4", "sticker/group/emoji_four.png", "sticker/group/emoji_four.png"));
			groups.add(newBuiltinGroup("g5", "sticker/group/emoji_five.png", "sticker/group/emoji_five.png"));
			groups.add(newBuiltinGroup("g6", "sticker/group/emoji_six.png", "sticker/group/emoji_six.png"));
			groups.add(newBuiltinGroup("g7", "sticker/group/tag2.png", "sticker/group/tag2.png"));
		}

		if (downloadGroups != null)
		{
			for (org.obvivex.lib.onlinestore.res.OnlineRes g : downloadGroups)
			{
				addDownloadGroup(g);
				String[] fl = new File(g.getLocalDir()).list();
				// A page count goes with each group icon that addDownloadGroup added. list() returns
				// null when the path is not a readable directory, and then the group has no page.
				if (g.isDownloaded())
				{
					int size = 0;
					if (fl != null) for (String fileName : fl)
					{
						if (isNumeric(fileName)) size++;
					}
					// ten stickers per page, rounded up
					float sz = size / 10.0f;
					int intSz = (int)sz;
					// 23 numbered folders give 2.3, which is cut to 2 and raised to 3; exactly 20
					// give 2.0 and stay at 2; none gives 0.
					if (sz > intSz) intSz++;
					pageSizes.add(intSz);
				}
			}
		}
	}
	
	private void addDownloadGroup(org.obvivex.lib.onlinestore.res.OnlineRes group)
	{
		
		// Only groups that are downloaded get an icon, and a page count.
		if (group.isDownloaded())
		{
			// The icon is built with asset types, which the next two lines replace with CACHE so
			// that it is decoded from the group's folder.
			StickerBitmapRes res = newGroupIcon(context, group.getName() + "_group_icon", group.getLocalDir() + "/group_icon.pdata", group.getLocalDir() + "/group_icon.pdata");
			res.setImageType(WBRes.LocationType.CACHE);
			res.setIconType(WBRes.LocationType.CACHE);
			groups.add(res);
		}
	}
	
	private boolean isNumeric(String str)
	{  
		// An empty string passes, because the loop never runs. Character.isDigit also accepts
		// digits outside ASCII.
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
	
	/**
	 * An index past the end of the list yields 2; a negative index throws from List.get.
	 */
	public static int getPageCount(int groupId)
	{
		if (pageSizes.size() > groupId)
			return pageSizes.get(groupId);
		return 2;
	}
	
	@Override
	public int getCount()
	{
		return groups.size();
	}

	/**
	 * Built-in groups read both the icon and the image from assets at the given paths.
	 */
	protected StickerImage newBuiltinGroup(String resName, String iconPath, String imagePath)
	{
		StickerImage sticker = new StickerImage();
		sticker.setContext(context);
		sticker.setName(resName);
		sticker.setIconFileName(iconPath);
		sticker.setIconType(WBRes.LocationType.ASSERT);
		sticker.setImageFileName(imagePath);
		sticker.setImageType(WBRes.LocationType.ASSERT);
		return sticker;
	}

	protected StickerBitmapRes newGroupIcon( Context con, String resName, String iconPath, String imagePath)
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
	public WBRes getRes(int position)
	{
		return groups.get(position);
	}
}
