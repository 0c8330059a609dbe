/*
 * Builds the ordered list of background groups a picker shows: five built-in asset groups when
 * type is 0, then one entry per downloaded pack. The class also keeps a static list of column
 * counts indexed by group position, which getColumns reads without an instance. Because that list
 * is static, the most recently constructed instance decides those counts for every caller.
 */
package com.beltabex.collageart.widget.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.onlinestore.res.OnlineRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.WBManager;

public class BackgroundGroupList implements WBManager {

	private List<WBRes> resList = new ArrayList<WBRes>();
	private int type;
	private static List<Integer> columns = new ArrayList<Integer>();
	private Context context;

	public BackgroundGroupList(Context context, int type, List<OnlineRes> data) {
		this.context = context;
		this.type = type;
		resList.clear();
		 // columns is static and is reset here. The first five counts belong to the built-in
		 // groups, and pack counts are appended after them.
		 columns.clear();
		 columns.add(3); 
		 columns.add(3); 
		 columns.add(3); 
		 columns.add(2); 
		 columns.add(1); 
		
    	String folder = "bg/";
		if (this.type == 0) {
			resList.add(createRes(this.context, "color", folder + "g_color.png", folder
					+ "g_color.png"));
			resList.add(createRes(this.context, "gradient", folder + "g_gradient.png", folder
					+ "g_gradient.png"));
			resList.add(createRes(this.context, "g1", folder + "g_1.png", folder
					+ "g_1.png"));
			resList.add(createRes(this.context, "g2", folder + "g_2.png", folder
					+ "g_2.png"));
			resList.add(createRes(this.context, "g3", folder + "g_3.png", folder
					+ "g_3.png"));
		}
		// Downloaded packs follow, each with its group icon and its pages of ten backgrounds.
		if (data != null) {
			for (OnlineRes pack : data) {
				CachedImageRes res = createRes(this.context, pack.getName(), pack.getLocalDir() + "/group_icon.pdata", pack.getLocalDir() + "/group_icon.pdata");
				res.setIconType(WBRes.LocationType.CACHE);
				res.setImageType(WBRes.LocationType.CACHE);
				resList.add(res);
				// The pack's index is resList.size() - 1, the entry just added, and (count + 9) /
				// 10 rounds up: 23 backgrounds give 3 columns, 10 give 1, and 0 give 0.
				columns.add((new BackgroundResList(context, resList.size() - 1, data).getCount() + 9) / 10);
			}
		}
	}

	public static int getColumns(int eType) {
		if (columns.size() > eType) {
			return columns.get(eType);
		}

		// Positions with no recorded count fall back to 2.
		return 2;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	protected CachedImageRes createRes(Context context, String name,
			String asset,
			String previewAsset) {
		CachedImageRes res = new CachedImageRes();
		res.setContext(this.context);
		res.setName(name);
		res.setIconFileName(asset);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(previewAsset);
		res.setImageType(WBRes.LocationType.ASSERT);
		return res;
	}

	@Override
	public WBRes getRes(int position) {
		return resList.get(position);
	}

}
