/*
 * Gives a background pager its page count and the resource list for a page. getGroupCount asks
 * BackgroundGroupList for the column count of the group set at construction, and createSource
 * builds a BackgroundResList from the registry's background packs.
 */
package com.beltabex.collageart.widget.adapter;

import android.content.Context;

import org.obvivex.lib.onlinestore.activity.OnlineBgStoreActivity;
import org.obvivex.lib.onlinestore.manager.MaterialPackRegistry;

/**
 * Supplies page counts and resource lists for one background group.
 */
public class BgFactory
{
	private Context context;
	private int groupId = 0;
	
	public BgFactory(Context context)
	{
		this.context = context;
	}
	
	public BgFactory(Context context, int groupId)
	{
		this.context = context;
		this.groupId = groupId;
	}
	
	public int getGroupCount() { return BackgroundGroupList.getColumns(groupId); }
	
    public BackgroundResList createSource(int category, int index)
    {
		return new BackgroundResList(context, index, MaterialPackRegistry.getPacks(OnlineBgStoreActivity.BACKGROUND));
    }

	public String getTitle(int position)
	{
		return "";
	}
}
